/*
 * Settings screen with six tabs, each of which swaps a preference fragment into one container and
 * highlights its own tab. The activity also acts as the WeChat SDK event handler: the launching or
 * new intent is passed to the SDK, and each response becomes a toast, a repeated login request, or
 * an open-id lookup using the returned code. onCreate picks the first fragment from whether
 * settings were opened before and from intent extras. Every resume sends a device report in China
 * builds.
 */
package mobi.selrorex.drone.ui.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.rainbow.drone.R;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.Locale;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.hwiap.subscription.WechatSubscriptionActivity;
import mobi.selrorex.drone.ui.BaseActivity;
import mobi.selrorex.drone.ui.home.VipGate;
import mobi.selrorex.drone.ui.setting.fragment.HelpSettingFragment;
import mobi.selrorex.drone.ui.setting.fragment.SettingPreferenceFragment;
import mobi.selrorex.drone.util.MissionCloudClient;

import unnamed.AircraftSettingsFragment;
import unnamed.CameraSettingsFragment;
import unnamed.FileSharingUtil;
import unnamed.GeneralSettingFragment;
import unnamed.InstanceCache;
import unnamed.SettingBinding;
import unnamed.SettingsStore;
import unnamed.StringConstants;
import unnamed.VoicePromptSettingsFragment;
import unnamed.WxLoginManager;

public class SettingActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Inflated in onCreate; all tab views and the exit button come from it.
     */
    public SettingBinding binding;
    /**
     * 登录
     */
    public WxLoginManager wxApiManager;

    /**
     * Tab views copied from the binding; onClick colors the chosen one blue and the other five
     * black.
     */
    public LinearLayout myTab, cameraTab, aircraftTab, generalTab, voiceTab, helpTab;

    /**
     * Calls refreshLogin(false) on the login manager; its only caller is the delayed post in
     * onCreate.
     */
    private void stopLoading() {
        this.wxApiManager.refreshLogin(false);
    }

    /**
     * Returns at once outside China builds; otherwise it builds one comma-separated line and hands
     * it to MissionCloudClient.
     */
    public final void reportDeviceInfo() {
        if (!RainbowApp.isChinaBuild()) {
            return;
        }
        try {
            // Lowercased with Locale.ENGLISH so the result does not depend on the device language;
            // a null model is reported as unknown_model.
            String deviceModel = Build.MODEL;
            if (deviceModel != null) {
                deviceModel = deviceModel.toLowerCase(Locale.ENGLISH);
            } else {
                deviceModel = "unknown_model";
            }
            // The unique id comes first, then ",android:" with the Android id, then ",model:" with
            // the model; a device model of "Pixel 7" ends the line with ",model:pixel 7".
            String message = HelpSettingFragment.getUniqueDeviceId() + ",android:" + VipGate.getAndroidId(null) + ",model:" + deviceModel;
            new MissionCloudClient().sendMessage(message);
        } catch (Exception e) {
            // Any failure is only printed, so onResume carries on.
            e.printStackTrace();
        }
    }

    public final void showFragment(PreferenceFragment fragment) {
        // replace drops whatever fragment was in the container; commitAllowingStateLoss lets the
        // commit run even after state has been saved, but then the change is not kept if the
        // activity is recreated.
        getFragmentManager().beginTransaction().replace(R.id.fragment_layout, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to FileSharingUtil after the default handling.
        FileSharingUtil.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    public void onClick(View v) {
        // Each tab case repaints all six tabs before replacing the fragment, so exactly one tab is
        // blue afterwards.
        switch (v.getId()) {
            // 退出
            case R.id.exit_setting:
                onBackPressed();
                break;
            // 我的
            case R.id.my:
                myTab.setBackgroundResource(R.color.color_blue);
                cameraTab.setBackgroundColor(Color.BLACK);
                aircraftTab.setBackgroundColor(Color.BLACK);
                generalTab.setBackgroundColor(Color.BLACK);
                voiceTab.setBackgroundColor(Color.BLACK);
                helpTab.setBackgroundColor(Color.BLACK);
                SettingPreferenceFragment settingFragment = new SettingPreferenceFragment();
                showFragment(settingFragment);
                // The pending flag is set after the fragment has been handed to showFragment, and
                // only when the current intent has a non-empty login_dji extra.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("login_dji"))) {
                    settingFragment.setPendingLogin(true);
                }
                break;

            // 飞机
            case R.id.aircraft:
                myTab.setBackgroundColor(Color.BLACK);
                cameraTab.setBackgroundColor(Color.BLACK);
                aircraftTab.setBackgroundResource(R.color.color_blue);
                generalTab.setBackgroundColor(Color.BLACK);
                voiceTab.setBackgroundColor(Color.BLACK);
                helpTab.setBackgroundColor(Color.BLACK);
                showFragment(new AircraftSettingsFragment());
                break;

            // 相机
            case R.id.camera:
                myTab.setBackgroundColor(Color.BLACK);
                cameraTab.setBackgroundResource(R.color.color_blue);
                aircraftTab.setBackgroundColor(Color.BLACK);
                generalTab.setBackgroundColor(Color.BLACK);
                voiceTab.setBackgroundColor(Color.BLACK);
                helpTab.setBackgroundColor(Color.BLACK);
                showFragment(new CameraSettingsFragment());
                break;

            // 音频
            case R.id.voice:
                myTab.setBackgroundColor(Color.BLACK);
                cameraTab.setBackgroundColor(Color.BLACK);
                aircraftTab.setBackgroundColor(Color.BLACK);
                generalTab.setBackgroundColor(Color.BLACK);
                voiceTab.setBackgroundResource(R.color.color_blue);
                helpTab.setBackgroundColor(Color.BLACK);
                showFragment(new VoicePromptSettingsFragment());
                break;

            // 通用
            case R.id.general:
                myTab.setBackgroundColor(Color.BLACK);
                cameraTab.setBackgroundColor(Color.BLACK);
                aircraftTab.setBackgroundColor(Color.BLACK);
                generalTab.setBackgroundResource(R.color.color_blue);
                voiceTab.setBackgroundColor(Color.BLACK);
                helpTab.setBackgroundColor(Color.BLACK);
                showFragment(new GeneralSettingFragment());
                break;

            case R.id.help:
                myTab.setBackgroundColor(Color.BLACK);
                cameraTab.setBackgroundColor(Color.BLACK);
                aircraftTab.setBackgroundColor(Color.BLACK);
                generalTab.setBackgroundColor(Color.BLACK);
                voiceTab.setBackgroundColor(Color.BLACK);
                helpTab.setBackgroundResource(R.color.color_blue);
                HelpSettingFragment fragment = new HelpSettingFragment();
                // The help fragment gets the login manager, and a non-empty login extra marks a
                // pending WeChat login on it.
                fragment.setController(wxApiManager);
                showFragment(fragment);
                if (!TextUtils.isEmpty(getIntent().getStringExtra("login"))) {
                    fragment.setPendingWechatLogin(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        myTab = binding.myTab;
        cameraTab = binding.cameraTab;
        aircraftTab = binding.aircraftTab;
        generalTab = binding.generalTab;
        voiceTab = binding.voiceTab;
        helpTab = binding.helpTab;

        myTab.setOnClickListener(this::onClick);
        cameraTab.setOnClickListener(this::onClick);
        aircraftTab.setOnClickListener(this::onClick);
        generalTab.setOnClickListener(this::onClick);
        voiceTab.setOnClickListener(this::onClick);
        helpTab.setOnClickListener(this::onClick);
        binding.exitButton.setOnClickListener(this::onClick);

        // finish() only schedules closing; the rest of onCreate still runs.
        if (!HelperApp.isSetupComplete()) {
            finish();
        }

        this.wxApiManager = new WxLoginManager();
        // Registered here and unregistered in onDestroy.
        this.wxApiManager.register(this);

        try {
            Intent intent = getIntent();
            // Lets the SDK inspect the launching intent and call onReq or onResp if it holds a
            // WeChat message; errors are printed and ignored.
            this.wxApiManager.getApi().handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For a one-year VIP with a non-empty open id, refreshLogin(false) runs 100 ms later
        // through stopLoading.
        if (WechatSubscriptionActivity.isOneYearVip() && !TextUtils.isEmpty(WechatSubscriptionActivity.getOpenId())) {
            new Handler().postDelayed(() -> SettingActivity.this.stopLoading(), 100L);
        }

        InstanceCache.getDefaultInstance().setCurrentPage("SETTING_ACTIVITY");
        Intent intent = getIntent();
        // The key's presence, not its value, marks that settings were opened before; the first
        // visit writes it.
        boolean been = SettingsStore.containsKey(StringConstants.SETTING_OPENED);
        if (!been) {
            SettingsStore.putBoolean(StringConstants.SETTING_OPENED, true);
        }

        // A first visit, or an openhelp extra set to true, opens on the help tab; otherwise the
        // screen opens on the "my" tab.
        if (!been || (intent != null && intent.getBooleanExtra("openhelp", false))) {
            HelpSettingFragment fragment = new HelpSettingFragment();
            fragment.setController(wxApiManager);
            showFragment(fragment);
            helpTab.setBackgroundResource(R.color.color_blue);
            myTab.setBackgroundColor(Color.BLACK);
        } else {
            showFragment(new SettingPreferenceFragment());
            myTab.setBackgroundResource(R.color.color_blue);
            helpTab.setBackgroundColor(Color.BLACK);
        }
        cameraTab.setBackgroundColor(Color.BLACK);
        aircraftTab.setBackgroundColor(Color.BLACK);
        generalTab.setBackgroundColor(Color.BLACK);
        voiceTab.setBackgroundColor(Color.BLACK);
        // login takes priority over login_dji; each re-runs onClick with a tab view, whose id
        // picks the branch that replaces the fragment just shown and sets the pending login flag.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("login"))) {
            onClick(helpTab);
        } else if (!TextUtils.isEmpty(getIntent().getStringExtra("login_dji"))) {
            onClick(myTab);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers an onCreate that ended before the manager was made.
        if (this.wxApiManager != null) {
            this.wxApiManager.unregister(this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so later getIntent calls, such as the extra checks in onClick, see
        // this intent's extras.
        setIntent(intent);
        wxApiManager.getApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only the error code picks the toast text; cancel and denial also start a new login
        // request.
        int stringRes = 0;
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                stringRes = R.string.errcode_success;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                stringRes = R.string.errcode_cancel;
                wxApiManager.requestLoginAsync();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                stringRes = R.string.errcode_deny;
                wxApiManager.requestLoginAsync();
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                stringRes = R.string.errcode_unsupported;
                break;
            default:
                stringRes = R.string.errcode_unknown;
                break;
        }

        Toast.makeText(this, getString(stringRes), Toast.LENGTH_SHORT).show();
        // Responses of type 1 are cast to SendAuth.Resp, and their code is passed to
        // fetchOpenIdAsync after the toast, whatever the error code was.
        if (baseResp.getType() == 1) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            String result = resp.code;
            WxLoginManager.fetchOpenIdAsync(result);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so in China builds the report is sent each time the screen returns
        // to the foreground.
        reportDeviceInfo();
    }


}
