package cn.rainbow.drone.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import unnamed.WxLoginManager;

/**
 * The entry WeChat returns to after sign-in: an accepted sign-in hands its code to
 * WxLoginManager, which fetches the user's open id. Opened from the app, it asks WeChat to sign in.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private final WxLoginManager loginManager = new WxLoginManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginManager.register(this);
        if (!loginManager.getApi().handleIntent(getIntent(), this)) {
            loginManager.refreshLogin(true);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        loginManager.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            WxLoginManager.fetchOpenIdAsync(((SendAuth.Resp) resp).code);
        }
        finish();
    }
}
