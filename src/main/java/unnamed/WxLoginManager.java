/*
 * Handles WeChat sign-in. register creates the API handle and a receiver that re-registers the app
 * id when the refresh broadcast arrives. refreshIfExpired sends an auth request on a background
 * thread when the stored auth time is stale or force is set. fetchOpenIdAsync queries a server
 * with the given URL and stores openid, unionid and the time. authCompleted and retryCount are
 * static, so they are shared by every instance. register must run before any auth request, because
 * wxApi is only assigned there.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.event.OpenViewEvent;
import mobi.selrorex.drone.hwiap.subscription.WechatSubscriptionActivity;
import mobi.selrorex.drone.util.MissionCloudClient;
import mobi.selrorex.drone.util.NetUtils;

import org.json.JSONObject;

public class WxLoginManager {

    public IWXAPI wxApi;
    public BroadcastReceiver refreshReceiver;

    /**
     * Once true, refreshIfExpired returns at once; set after a stored openid or after more than
     * three failed lookups.
     */
    public static boolean authCompleted = false;
    public static int retryCount = 0;

    public interface ResultCallback {
        boolean execute();
    }

    /**
     * Runs on a new thread; the callback's boolean result is never read.
     */
    public static void runInBackground(final ResultCallback callback) {
        new Thread(() -> fetchAndNotify(callback)).start();
    }

    public static boolean checkStatus() {
        SettingsStore.putString("", "");
        SettingsStore.putString("", "");
        return false;
    }

    public static void fetchAndNotify(ResultCallback callback) {
        byte[] data = NetUtils.fetchBytes(String.format(StringDecoder.decode("", 7)));
        // The callback runs only when the fetch returned at least one byte and a callback was
        // given.
        if (data != null && data.length > 0 && callback != null) {
            callback.execute();
        }
    }

    public void requestLoginAsync() {
        runInBackground(WxLoginManager::checkStatus);
    }

    /**
     * The false return is discarded by fetchAndNotify; the request itself goes through wxApi, so
     * register must have run.
     */
    public final boolean sendAuthRequest() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        wxApi.sendReq(req);
        return false;
    }

    public static void fetchOpenId(String originUrl) {
        // The app parameter is 1 for the v5 build and 0 otherwise.
        byte[] data = NetUtils.fetchBytes(MissionCloudClient.logUrlBase + originUrl + "&app=" + (RainbowApp.isV5Build() ? 1 : 0));
        if (data == null || data.length <= 0) {
            return;
        }
        String str = new String(data);

        try {
            JSONObject json = new JSONObject(str);
            // getString throws when either key is absent, so a missing unionid counts as a failed
            // attempt even if openid is present.
            String openid = json.getString("openid");
            String unionId = json.getString("unionid");
            if (!TextUtils.isEmpty(openid)) {
                SettingsStore.putString("", openid);
                SettingsStore.putString("", unionId);
                SettingsStore.putLong(StringConstants.WX_AUTH_TIME_KEY, System.currentTimeMillis());
                WechatSubscriptionActivity.reportOrderAsync("weutils", openid);
                authCompleted = true;
            }
        } catch (Exception e) {
            // stop retrying after repeated failures
            retryCount++;
            // The fourth failure sets authCompleted, which stops later refreshIfExpired calls from
            // requesting auth again.
            if (retryCount > 3) {
                authCompleted = true;
            }
        }
    }

    public static void fetchOpenIdAsync(String originUrl) {
        if (originUrl == null) {
            return;
        }
        new Thread(() -> fetchOpenId(originUrl)).start();
    }

    /**
     * Picks the entry activity for the current build; the openhelp extra is added only when
     * requested.
     */
    public static void startWxEntry(Context context, boolean openhelp) {
        Class<?> cls;
        if (RainbowApp.isV5Build()) {
            cls = cn.rainbow.drone.v5.wxapi.WXEntryActivity.class;
        } else {
            cls = cn.rainbow.drone.wxapi.WXEntryActivity.class;
        }
        Intent intent = new Intent(context, cls);
        if (openhelp) {
            intent.putExtra("openhelp", true);
        }
        context.startActivity(intent);
        OpenViewEvent.log("setting");
    }

    public IWXAPI getApi() {
        return wxApi;
    }

    public void refreshLogin(boolean force) {
        refreshIfExpired(30, force);
    }

    public void refreshIfExpired(int days, boolean force) {
        if (authCompleted) return;
        long last = SettingsStore.getLong(StringConstants.WX_AUTH_TIME_KEY, 0L);
        // Days are converted using a long multiplier, so 30 days gives 2,592,000,000 ms without
        // int overflow. A never-stored time defaults to 0, which always counts as expired.
        if (System.currentTimeMillis() - last > days * 86400000L || force) {
            // The auth request is sent only after fetchAndNotify's fetch returns data.
            runInBackground(this::sendAuthRequest);
        }
    }

    public void register(Context context) {
        wxApi = WXAPIFactory.createWXAPI(context, WechatSubscriptionActivity.appId, true);
        wxApi.registerApp(WechatSubscriptionActivity.appId);
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                wxApi.registerApp(WechatSubscriptionActivity.appId);
            }
        };
        context.registerReceiver(refreshReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    public void unregister(Context context) {
        // Skips unregistering when register was never called.
        if (refreshReceiver != null) {
            context.unregisterReceiver(refreshReceiver);
        }
    }
}
