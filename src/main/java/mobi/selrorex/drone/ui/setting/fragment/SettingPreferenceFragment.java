/*
 * Builds a settings screen from the my_setting preference XML with entries for login, rating,
 * feedback, aircraft finding, record sharing and VIP purchase, and routes clicks on them to
 * activities, dialogs, payment links or the billing flow. onCreate inflates the XML, creates a
 * main-thread Handler and then runs initPreferences. initPreferences binds listeners, hides groups
 * according to build region and stored flags, and ends with setupBuyPreferences, which keeps one
 * of the two purchase groups and rewrites their summaries. onPreferenceClick maps the clicked key,
 * switching plain buy keys to their "_we" forms when isSpecialAccount holds, onto a VIP page, a
 * pay URL, the purchase dialog or account login. Login callbacks post summary refreshes through
 * the shared handler, and onDestroyView clears and nulls that handler.
 */
package mobi.selrorex.drone.ui.setting.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.rainbow.drone.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.base.dataModel.RainbowUserAccountState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.billing.BillingBuy;
import mobi.selrorex.drone.billing.BillingPurchaseCallback;
import mobi.selrorex.drone.event.LoginEvent;
import mobi.selrorex.drone.hwaccount.HwAccountActivity;
import mobi.selrorex.drone.hwiap.subscription.SubscriptionActivity;
import mobi.selrorex.drone.hwiap.subscription.WechatSubscriptionActivity;
import mobi.selrorex.drone.ui.home.CameraActivity;
import mobi.selrorex.drone.ui.dialog.MiniLoginDialog;
import mobi.selrorex.drone.ui.home.VipPurchaseDialog;
import mobi.selrorex.drone.ui.setting.AircraftLocationActivity;
import mobi.selrorex.drone.util.NetUtils;

import unnamed.Analytics;
import unnamed.AnalyticsReporter;
import unnamed.CameraSettingsFragment;
import unnamed.DjiSdkHelper;
import unnamed.ErrorInfo;
import mobi.selrorex.drone.ui.setting.FeedbackSelectDialog;
import unnamed.FileSharingUtil;
import unnamed.InAppBuyLog;
import unnamed.LoginHelper;
import unnamed.MappingCallback;
import unnamed.ProductHelper;
import unnamed.RateDialogHelper;
import unnamed.SettingsStore;
import unnamed.StringConstants;
import unnamed.StringDecoder;
import unnamed.ToastHelper;
import unnamed.UserAccountHelper;

/**
 * One object serves as the click listener for most entries, so onPreferenceClick must tell them
 * apart by key alone.
 */
public class SettingPreferenceFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    public static final String TAG = CameraSettingsFragment.class.getSimpleName();
    /**
     * Assigned in initPreferences. updateLoginSummary checks it for null before use, so a missing
     * "login_key" entry only skips the summary update.
     */
    public Preference loginPreference;
    public PreferenceScreen privacyPolicyScreen;
    public Preference findAircraftPreference;
    public Preference feedbackPreference;
    public Preference shareRecordPreference;
    /**
     * Main-looper handler created in onCreate and set to null in onDestroyView. Every login
     * callback checks it for null before posting, so results that arrive after the view is gone
     * are dropped.
     */
    public Handler handler;
    /**
     * Read only in onCreate. Setting it to true beforehand makes a non-China build act as if the
     * login entry was tapped once, and the flag is then cleared.
     */
    public boolean pendingLogin = false;
    /**
     * Kept so that showVipDialog can refuse to open a second dialog while this one is still
     * showing.
     */
    public VipPurchaseDialog vipDialog;


    /**
     * Starts HwAccountActivity on top of the hosting activity with no extras.
     */
    public final void openHwAccount() {
        Intent hwIntent = new Intent(getActivity(), HwAccountActivity.class);
        startActivity(hwIntent);
    }

    /**
     * Opens the payment page for mercid through an intent. For the combination type, a missing
     * preferred uuid stops here with nothing launched, and a toast appears only on China builds.
     */
    public final void openPayUrl(String mercid) {
        String uuid = RainbowApp.getPreferredUuid();
        if (TextUtils.isEmpty(uuid) && WechatSubscriptionActivity.vipTypeCombination.equals(mercid)) {
            if (RainbowApp.isChinaBuild()) {
                ToastHelper.INSTANCE.showResTextWithDuration(R.string.please_log_in_to_WeChat, Toast.LENGTH_LONG);
            }
            return;
        }


        Uri uri;
        // Computed once so that the JSON map and the fallback URL both add the uuid only when it
        // is non-empty.
        boolean empty = TextUtils.isEmpty(uuid);

        HashMap<String, String> map = new HashMap<>();
        map.put("userid", WechatSubscriptionActivity.getAndroidId(getContext()));
        map.put("mercid", mercid);
        if (!empty)
            map.put("", uuid);
        String params = RainbowApp.encodeMapAsJson(map);
        // If JSON encoding gives an empty string, the code falls back to a plain query URL made of
        // payUrl, the Android id and "&mercid=" plus mercid. Otherwise the JSON text is appended
        // to the refundDesc prefix.
        if (TextUtils.isEmpty(params)) {
            params = WechatSubscriptionActivity.payUrl + WechatSubscriptionActivity.getAndroidId(getContext()) + "&mercid=" + mercid;
            if (!empty)
                params += "" + uuid;
            uri = Uri.parse(params);
        } else {
            uri = Uri.parse(WechatSubscriptionActivity.refundDesc + params);
        }
        Intent intent = new Intent();
        // The intent action comes from StringDecoder and is used as is; only the data URI changes
        // between calls.
        intent.setAction(StringDecoder.decode("", 39));
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Passes the VIP type straight to CameraActivity.openVip with its boolean flag set to true.
     */
    public final void openVipPage(String type) {
        CameraActivity.openVip(getActivity(), type, true);
    }

    /**
     * Colours the last occurrence of two resource texts in the summaries of the two low-tier buy
     * entries with btn_bg_pressed. Each span runs from the match index to that index plus the text
     * length. For example, a summary "abcXYZ" searched for "XYZ" gets a span from 3 to 6. A
     * summary that contains neither text is set back unchanged.
     */
    public final void highlightSummaries() {
        Preference pStandardWechat = findPreference("buy_oneyearlow_we");
        Preference pStandard = findPreference("buy_oneyearlow");
        if (null != pStandardWechat) {
            String summary = pStandardWechat.getSummary().toString();
            if (!TextUtils.isEmpty(summary)) {
                int oneDevice;
                // Built from the summary CharSequence, so spans already on the summary are kept
                // and the new colours are added on top.
                SpannableString spannableString = new SpannableString(pStandardWechat.getSummary());
                if ((oneDevice = summary.lastIndexOf(getAppString(R.string.limited_to_one_device))) != -1) {
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btn_bg_pressed)), oneDevice, oneDevice + getAppString(R.string.limited_to_one_device).length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                int switchMode = summary.lastIndexOf(getAppString(R.string.excluding_orthophoto_tilt));
                if (switchMode != -1) {
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btn_bg_pressed)), switchMode, switchMode + getAppString(R.string.excluding_orthophoto_tilt).length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                pStandardWechat.setSummary(spannableString);
            }
        }
        if (null != pStandard) {
            String summary = pStandard.getSummary().toString();
            if (!TextUtils.isEmpty(summary)) {
                // Built from the plain String, so spans from earlier calls do not carry over and
                // only the two matches found now are coloured.
                SpannableString spannableString = new SpannableString(summary);
                int oneDevice;
                if ((oneDevice = summary.lastIndexOf(getAppString(R.string.limited_to_one_device))) != -1) {
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btn_bg_pressed)), oneDevice, oneDevice + getAppString(R.string.limited_to_one_device).length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                int switchMode = summary.lastIndexOf(getAppString(R.string.excluding_orthophoto_tilt));
                if (switchMode != -1) {
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btn_bg_pressed)), switchMode, switchMode + getAppString(R.string.excluding_orthophoto_tilt).length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                pStandard.setSummary(spannableString);
            }
        }
    }

    /**
     * Runs only when the SDK reports it is registered and the login entry exists. Each of four
     * account states maps to a string resource. Any other state leaves the -1 marker, and the
     * summary stays as it was.
     */
    public final void updateLoginSummary() {
        try {
            if (DjiSdkHelper.INSTANCE.isSdkRegistered() && null != loginPreference) {
                RainbowUserAccountState accountState = UserAccountHelper.INSTANCE.getAccountState();
                String accountName = SettingsStore.getString(StringConstants.KEY_ACCOUNT_NAME, "");
                int summaryTips = -1;
                if (accountState == RainbowUserAccountState.NOT_LOGGED_IN) {
                    summaryTips = R.string.not_logged_in;
                } else if (accountState == RainbowUserAccountState.NOT_AUTHORIZED) {
                    summaryTips = R.string.not_authorized;
                } else if (accountState == RainbowUserAccountState.AUTHORIZED) {
                    summaryTips = R.string.authorized;
                } else if (accountState == RainbowUserAccountState.TOKEN_OUT_OF_DATE) {
                    summaryTips = R.string.taken_out_of_date;
                }

                if (summaryTips != -1) {
                    // With a stored name the summary becomes "<state text>[name][deviceId]", for
                    // example "<authorized text>[pilot][<id>]". Without a name it shows only the
                    // state text.
                    if (TextUtils.isEmpty(accountName))
                        loginPreference.setSummary(getString(summaryTips));
                    else
                        loginPreference.setSummary(getString(summaryTips) + "[" + accountName + "][" + HelpSettingFragment.getUniqueDeviceId() + "]");

                }
            }
        } catch (Exception e) {
            // Any failure while reading the account state or store is printed and swallowed,
            // leaving the summary as it was.
            e.printStackTrace();
        }
    }


    /**
     * Resolves strings through the application context from HelperApp rather than through the
     * fragment's own resources.
     */
    public final String getAppString(int resId) {
        return HelperApp.getAppContext().getResources().getString(resId);
    }

    // Drops the last character of the summary and appends the highlighted limit text after a comma.
    public final SpannableString buildLimitSummary(String originSummary, String limitInfo) {
        // originSummary must be non-empty, because substring(0, -1) throws. For example, "Annual
        // plan." with "One device" gives "Annual plan,  One device".
        String combination = originSummary.substring(0, originSummary.length() - 1) + ",  " + limitInfo;
        SpannableString spannableString = new SpannableString(combination);
        // The colour starts after the last comma, so in the example above it covers the two spaces
        // and "One device". If limitInfo itself contains a comma, only the part after that comma
        // is coloured.
        if (combination.lastIndexOf(",") != -1) {
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btn_bg_pressed)), combination.lastIndexOf(",") + 1, combination.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Keeps one purchase group: the "_we" group when isSpecialAccount is true, the default group
     * otherwise. Then, for each buy entry still found, it picks a summary from the stored VIP type
     * and binds this fragment as the click listener.
     */
    public final void setupBuyPreferences() {
        if (isSpecialAccount()) {
            getPreferenceScreen().removePreference(findPreference("vip_group_key"));
        } else {
            getPreferenceScreen().removePreference(findPreference("vip_group_we_key"));
        }

        Preference buyOutPreference = findPreference("buy_out");
        String vipType = SettingsStore.getString(StringConstants.KEY_VIP_TYPE, "");
        String vipBuyOutType = SettingsStore.getString(StringConstants.KEY_VIP_BUY_OUT_TYPE, "");
        // Four highlighted summaries are built once from resources and reused below for entries
        // that match the stored VIP type.
        SpannableString longString = buildLimitSummary(getAppString(R.string.vipuserlongtip), getAppString(R.string.limited_to_one_device));
        SpannableString yearString = buildLimitSummary(getAppString(R.string.vipusertip), getAppString(R.string.limited_to_one_device));
        SpannableString lowString = buildLimitSummary(getAppString(R.string.vipuserlowtip), getAppString(R.string.limited_to_one_device));
        SpannableString unionString = buildLimitSummary(getAppString(R.string.vipuseruniontip), getAppString(R.string.limited_to_one_device));

        if (null != buyOutPreference) {
            // The owned tier gets its prebuilt summary. Any other tier gets its own XML summary
            // with the device-limit text added. Afterwards the entry is removed from
            // "vip_group_key" whenever that category is found.
            if ("vipbuyout".equalsIgnoreCase(vipBuyOutType) || WechatSubscriptionActivity.vipTypeLong.equalsIgnoreCase(vipType)) {
                buyOutPreference.setSummary(longString);
            } else {
                String buyOutSummary = buyOutPreference.getSummary().toString();
                buyOutPreference.setSummary(buildLimitSummary(buyOutSummary, getAppString(R.string.limited_to_one_device)));
            }
            buyOutPreference.setOnPreferenceClickListener(this);
            PreferenceCategory mPreferenceCategory = (PreferenceCategory) findPreference("vip_group_key");
            if (mPreferenceCategory != null)
                mPreferenceCategory.removePreference(buyOutPreference);

        }
        Preference yearPreference = findPreference("buy_oneyear");
        if (null != yearPreference) {
            if ("".equalsIgnoreCase(vipBuyOutType) || WechatSubscriptionActivity.vipTypeOneYear.equalsIgnoreCase(vipType)) {
                yearPreference.setSummary(yearString);
            } else {
                String yearPreferenceSummary = yearPreference.getSummary().toString();
                yearPreference.setSummary(buildLimitSummary(yearPreferenceSummary, getAppString(R.string.limited_to_one_device)));
            }
            yearPreference.setOnPreferenceClickListener(this);
        }

        Preference lowPreference = findPreference("buy_oneyearlow");
        if (null != lowPreference) {
            if ("VIPUserNormal".equalsIgnoreCase(vipBuyOutType) || WechatSubscriptionActivity.vipTypeOneYearLow.equalsIgnoreCase(vipType)) {
                lowPreference.setSummary(lowString);
            } else {
                // Joining the summary with the limit text gives a plain String without spans, so
                // highlightSummaries is called right after to colour the appended text.
                lowPreference.setSummary(lowPreference.getSummary() + getAppString(R.string.limited_to_one_device));
                highlightSummaries();
            }
            lowPreference.setOnPreferenceClickListener(this);
        }

        Preference combinationPreferenceHw = findPreference("buy_combination_vip_hw");
        if (null != combinationPreferenceHw) {
            // When needsSetup is false, the combination summary is first replaced by
            // buy_combination_summary_ex, and that text then gets the limit suffix below.
            if (!RainbowApp.needsSetup()) {
                combinationPreferenceHw.setSummary(R.string.buy_combination_summary_ex);
            }
            // When purchase is not available, the entry is removed from its category instead of
            // getting a listener.
            if (isPurchaseAvailable()) {
                combinationPreferenceHw.setOnPreferenceClickListener(this);
                if (WechatSubscriptionActivity.vipTypeCombination.equalsIgnoreCase(vipType)) {
                    combinationPreferenceHw.setSummary(unionString);
                } else {
                    combinationPreferenceHw.setSummary(buildLimitSummary(combinationPreferenceHw.getSummary().toString(), getAppString(R.string.limited_to_one_device)));
                }
            } else {
                PreferenceCategory mPreferenceCategory = (PreferenceCategory) findPreference("vip_group_key");
                mPreferenceCategory.removePreference(combinationPreferenceHw);
            }
        }

        Preference enterprisePreferenceHw = findPreference("buy_enterprise_vip_hw");
        if (null != enterprisePreferenceHw) {
            if (isPurchaseAvailable()) {
                // Enterprise entries keep their XML summary unless the stored type is vipTypeFive
                // or vipTypeSix. They never get the device-limit suffix.
                if (WechatSubscriptionActivity.vipTypeFive.equalsIgnoreCase(vipType)) {
                    enterprisePreferenceHw.setSummary(R.string.vipusertip);
                } else if (WechatSubscriptionActivity.vipTypeSix.equalsIgnoreCase(vipType)) {
                    enterprisePreferenceHw.setSummary(R.string.vipuserlongtip);
                }

                enterprisePreferenceHw.setOnPreferenceClickListener(this);
            } else {
                PreferenceCategory mPreferenceCategory = (PreferenceCategory) findPreference("vip_group_key");
                mPreferenceCategory.removePreference(enterprisePreferenceHw);
            }
        }

        Preference pStandardWechat = findPreference("buy_oneyearlow_we");
        if (null != pStandardWechat) {
            // Unlike the default group, the "_we" entries choose their summary from the stored VIP
            // type alone, not from the buy-out type.
            if (WechatSubscriptionActivity.vipTypeOneYearLow.equalsIgnoreCase(vipType)) {
                pStandardWechat.setSummary(lowString);
            } else {
                pStandardWechat.setSummary(pStandardWechat.getSummary() + getAppString(R.string.limited_to_one_device));
                highlightSummaries();
            }

            pStandardWechat.setOnPreferenceClickListener(this);
        }

        Preference yearPreferenceWe = findPreference("buy_oneyear_we");
        if (null != yearPreferenceWe) {
            if (WechatSubscriptionActivity.vipTypeOneYear.equalsIgnoreCase(vipType)) {
                yearPreferenceWe.setSummary(yearString);
            } else {
                String yearPreferenceSummary = yearPreferenceWe.getSummary().toString();
                yearPreferenceWe.setSummary(buildLimitSummary(yearPreferenceSummary, getAppString(R.string.limited_to_one_device)));
            }
            yearPreferenceWe.setOnPreferenceClickListener(this);
        }

        Preference buyOutPreferenceWe = findPreference("buy_out_we");
        if (null != buyOutPreferenceWe) {
            if (WechatSubscriptionActivity.vipTypeLong.equalsIgnoreCase(vipType)) {
                buyOutPreferenceWe.setSummary(longString);
            } else {
                String buyOutSummary = buyOutPreferenceWe.getSummary().toString();
                buyOutPreferenceWe.setSummary(buildLimitSummary(buyOutSummary, getAppString(R.string.limited_to_one_device)));
            }
            buyOutPreferenceWe.setOnPreferenceClickListener(this);
            // As with "buy_out", the entry gets its summary and listener and is then removed from
            // "vip_group_we_key" when that category exists.
            PreferenceCategory mPreferenceCategory = (PreferenceCategory) findPreference("vip_group_we_key");
            if (mPreferenceCategory != null)
                mPreferenceCategory.removePreference(buyOutPreferenceWe);
        }

        Preference combinationPreferenceWe = findPreference("buy_combination_vip_we");
        if (null != combinationPreferenceWe) {
            if (!RainbowApp.needsSetup()) {
                combinationPreferenceWe.setSummary(R.string.buy_combination_summary_ex);
            }
            if (isPurchaseAvailable()) {
                combinationPreferenceWe.setOnPreferenceClickListener(this);
                if (WechatSubscriptionActivity.vipTypeCombination.equalsIgnoreCase(vipType)) {
                    combinationPreferenceWe.setSummary(unionString);
                } else {
                    combinationPreferenceWe.setSummary(buildLimitSummary(combinationPreferenceWe.getSummary().toString(), getAppString(R.string.limited_to_one_device)));
                }
            } else {
                PreferenceCategory mPreferenceCategory = (PreferenceCategory) findPreference("vip_group_we_key");
                if (mPreferenceCategory != null)
                    mPreferenceCategory.removePreference(combinationPreferenceWe);
            }
        }


        Preference enterprisePreferenceWe = findPreference("buy_enterprise_vip_we");
        if (null != enterprisePreferenceWe) {
            if (isPurchaseAvailable()) {
                if (WechatSubscriptionActivity.vipTypeFive.equalsIgnoreCase(vipType)) {
                    enterprisePreferenceWe.setSummary(R.string.vipusertip);
                } else if (WechatSubscriptionActivity.vipTypeSix.equalsIgnoreCase(vipType)) {
                    enterprisePreferenceWe.setSummary(R.string.vipuserlongtip);
                }
                enterprisePreferenceWe.setOnPreferenceClickListener(this);
            } else {
                PreferenceCategory mPreferenceCategory = (PreferenceCategory) findPreference("vip_group_we_key");
                if (mPreferenceCategory != null)
                    mPreferenceCategory.removePreference(enterprisePreferenceWe);
            }
        }
    }

    /**
     * Binds listeners to the fixed entries, hides groups by region and stored flags, refreshes the
     * login summary and finally sets up the buy entries. It must run after
     * addPreferencesFromResource, or every lookup returns null.
     */
    public final void initPreferences() {
        loginPreference = findPreference("login_key");
        feedbackPreference = findPreference("feedback_setting");
        privacyPolicyScreen = (PreferenceScreen) findPreference("privacy_policy");
        findAircraftPreference = findPreference("find_aircraft");
        shareRecordPreference = findPreference("share_dji_fly_record");
        // These three lookups are used without null checks, so "share_dji_fly_record", "login_key"
        // and "rate_key" must exist in my_setting.
        shareRecordPreference.setOnPreferenceClickListener(this);
        loginPreference.setOnPreferenceClickListener(this);
        Preference rateListPreference = findPreference("rate_key");
        rateListPreference.setOnPreferenceClickListener(this);

        // Returns true so the framework treats the click as handled. The feedback and
        // find-aircraft listeners below return false instead.
        privacyPolicyScreen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                HelpSettingFragment.openUrlOfType(getActivity(), HelpSettingFragment.UrlType.PRIVACY);
                return true;
            }
        });
        feedbackPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                new FeedbackSelectDialog(getActivity()).show();
                return false;
            }
        });
        findAircraftPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getActivity(), AircraftLocationActivity.class);
                getActivity().startActivity(intent);
                return false;
            }
        });

        // China builds may hide the rate group because of a stored flag, and hide the login group
        // when no subscription can be shown. Other builds always drop the hw login group.
        if (RainbowApp.isChinaBuild()) {
            if (SettingsStore.getBoolean("", false)) {
                if (null != findPreference("rate_group_key"))
                    getPreferenceScreen().removePreference(findPreference("rate_group_key"));
            }

            if (!WechatSubscriptionActivity.canShowSubscription()) {
                Preference loginGroupPreference = findPreference("login_group_key");
                getPreferenceScreen().removePreference(loginGroupPreference);
            }
        } else {
            Preference hwLoginGroupPreference = findPreference("hw_login_group_key");
            getPreferenceScreen().removePreference(hwLoginGroupPreference);
        }

        // Applies the rate-group removal on every build. The lookup is null-checked, so it has no
        // effect when the China branch above already removed the group.
        if (SettingsStore.getBoolean("", false)) {
            if (null != findPreference("rate_group_key"))
                getPreferenceScreen().removePreference(findPreference("rate_group_key"));
        }

        if (null != findPreference("vip_key"))
            findPreference("vip_key").setOnPreferenceClickListener(this);
        if (null != findPreference("login_key"))
            findPreference("login_key").setOnPreferenceClickListener(this);
        findPreference("hw_login_key").setOnPreferenceClickListener(this);

        // Looks up the login entry again and refreshes its summary now that listeners are bound.
        // onCreate refreshes it once more afterwards.
        loginPreference = findPreference("login_key");
        if (null != loginPreference) {
            loginPreference.setOnPreferenceClickListener(this);
            updateLoginSummary();
        }

        setupBuyPreferences();
    }

    /**
     * Works out to: available unless isNotFilteredBrand is true. In that case it also needs a
     * stored connect count above zero or a product connected right now. For example,
     * isNotFilteredBrand true, count 0 and no product gives false.
     */
    public final boolean isPurchaseAvailable() {
        return !NetUtils.isNotFilteredBrand() || NetUtils.isNotFilteredBrand()
                && (SettingsStore.getInt(StringConstants.KEY_CONNECT_COUNT, 0) > 0 || ProductHelper.INSTANCE.isProductConnected());
    }

    // True when the WeChat purchase group is shown instead of the default one.
    public final boolean isSpecialAccount() {
        // Checked in this order: an IAP VIP always gets false, then a Wechat VIP or the stored pay
        // flag gets true, then the installed-app check with its flag unset gets false. The final
        // branch returns the negated IAP check, so falling through gives true unless isIapVip
        // changes between the two calls.
        if (SubscriptionActivity.isIapVip())
            return false;
        else if (SubscriptionActivity.isWechatVip())
            return true;
        else if (SettingsStore.getBoolean(StringConstants.KEY_USE_WECHAT_PAY, false))
            return true;
        else if (NetUtils.isAppInstalled(StringDecoder.decode("", 5)) && !SettingsStore.getBoolean("", false))
            return false;
        else {
            return !SubscriptionActivity.isIapVip();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The XML must be inflated before initPreferences looks up entries. The handler must exist
        // before any login callback tries to post to it.
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.my_setting);
        handler = new Handler(Looper.getMainLooper());
        initPreferences();
        updateLoginSummary();

        if (pendingLogin && !RainbowApp.isChinaBuild()) {
            // Fragment.getContext exists only from API 23, so older devices use the activity as
            // the context.
            Context theContext = Build.VERSION.SDK_INT >= 23 ? getContext() : getActivity();
            Preference pref = findPreference(theContext.getString(R.string.login_key));
            // Calls the click handler directly, with the login entry looked up by its string
            // resource, so the normal login path runs. The flag is then cleared so this happens
            // only once per pending request.
            onPreferenceClick(pref);
            pendingLogin = false;
        }

    }

    @Override
    public void onDestroyView() {
        // Removing queued callbacks stops posted summary refreshes or the login dialog from
        // running against a destroyed view. Nulling the handler makes later callbacks skip
        // posting.
        super.onDestroyView();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }


    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference.getKey();
        switch (key) {
            case "feedback_setting":
                feedbackPreference.setSummary(newValue.toString());
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        if (isSpecialAccount()) {
            if (TextUtils.equals(preference.getKey(), "buy_oneyear")) {
                key = "buy_oneyear_we";
            } else if (TextUtils.equals(preference.getKey(), "buy_oneyearlow")) {
                key = "buy_oneyearlow_we";
            } else if (TextUtils.equals(preference.getKey(), "buy_out")) {
                key = "buy_out_we";
            }
        }

        if (TextUtils.equals(key, "buy_oneyear_we")) {
            openVipPage(WechatSubscriptionActivity.vipTypeOneYear);
        } else if (TextUtils.equals(key, "buy_oneyearlow_we")) {
            openVipPage(WechatSubscriptionActivity.vipTypeOneYearLow);
        } else if (TextUtils.equals(key, "buy_out_we")) {
            // Buy-out opens the VIP page on China builds and the in-app purchase dialog elsewhere.
            if (RainbowApp.isChinaBuild()) {
                openVipPage(WechatSubscriptionActivity.vipTypeLong);
            } else {
                showVipDialog();
            }
        } else if (TextUtils.equals(key, "buy_combination_vip_we") || TextUtils.equals(key, "buy_combination_vip_hw")) {
            // Combination and enterprise entries from either group go to the payment URL, and
            // enterprise is always sent as vipTypeFive.
            openPayUrl(WechatSubscriptionActivity.vipTypeCombination);
        } else if (TextUtils.equals(key, "buy_enterprise_vip_we") || TextUtils.equals(key, "buy_enterprise_vip_hw")) {
            openPayUrl(WechatSubscriptionActivity.vipTypeFive);
        } else if (TextUtils.equals(key, "buy_oneyear")) {
            openVipPage("");
        } else if (TextUtils.equals(key, "buy_oneyearlow")) {
            openVipPage("VIPUserNormal");
        } else if (TextUtils.equals(key, "buy_out")) {
            if (RainbowApp.isChinaBuild()) {
                openVipPage("vipbuyout");
            } else {
                showVipDialog();
            }
        } else if (TextUtils.equals(preference.getKey(), "rate_key")) {
            RateDialogHelper rateDialogHelper = new RateDialogHelper(getActivity());
            rateDialogHelper.showRateDialog();
        } else if (TextUtils.equals(preference.getKey(), "login_key")) {
            // Login starts at once. If the account state read right afterwards is NOT_AUTHORIZED
            // or AUTHORIZED, a confirmation dialog also offers to log out and log in again.
            loginDjiAccount();
            final UserAccountHelper helper = UserAccountHelper.INSTANCE;
            if (helper.getAccountState() == RainbowUserAccountState.NOT_AUTHORIZED || helper.getAccountState() == RainbowUserAccountState.AUTHORIZED) {
                Context dialogContext = Build.VERSION.SDK_INT >= 23 ? getContext() : getActivity();

                // autoDismiss is false, so each button handler below dismisses the dialog itself.
                // Any other action leaves it open.
                new MaterialDialog.Builder(dialogContext).title(dialogContext.getResources().getString(R.string.warn_text))
                        .content(dialogContext.getResources().getString(R.string.log_in_again))
                        .autoDismiss(false)
                        .positiveText(dialogContext.getResources().getString(dji.ux.R.string.ok))
                        .negativeText(dialogContext.getResources().getString(dji.ux.R.string.cancel))
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                switch (which) {

                                    case POSITIVE:
                                        dialog.dismiss();
                                        // Only a successful logout that reports true clears the
                                        // stored account name and starts a new login. An error
                                        // shows the fail toast instead.
                                        helper.logout(new MappingCallback<Boolean>() {
                                            @Override
                                            public void onSuccess(Boolean success) {
                                                if (success) {
                                                    SettingsStore.putString(StringConstants.KEY_ACCOUNT_NAME, "");
                                                    loginDjiAccount();
                                                }
                                            }

                                            @Override
                                            public void onError(ErrorInfo errorInfo) {

                                                ToastHelper.INSTANCE.showText(dialogContext.getResources().getString(R.string.fail));

                                            }
                                        });
                                        break;
                                    case NEGATIVE:
                                        dialog.dismiss();
                                        break;
                                }

                            }
                        }).build().show();

            }
        } else if (TextUtils.equals(preference.getKey(), "hw_login_key")) {
            openHwAccount();
        } else if (TextUtils.equals(preference.getKey(), "buy_out")) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(StringDecoder.decode("", 6)).buildUpon()
                    .appendQueryParameter("", StringDecoder.decode("", 152))
                    .build());
            intent.setPackage(StringDecoder.decode("", 84));
            startActivity(intent);
        } else if (TextUtils.equals(preference.getKey(), "share_dji_fly_record")) {
            // Hands the sharing picker the current activity through the shared FileSharingUtil
            // instance.
            FileSharingUtil fileSharingUtil = FileSharingUtil.getInstance();
            fileSharingUtil.openSharingPicker(getActivity());
        } else if (TextUtils.equals(preference.getKey(), "buy_out")) {
            openDjiUrl(StringDecoder.decode("", 250));
        } else if (TextUtils.equals(preference.getKey(), "download_mini3")) {
            // The download entry opens a decoded target through openDjiUrl, the same path as other
            // external links.
            openDjiUrl(StringDecoder.decode("", 134));
        }
        return false;
    }

    /**
     * Starts the account login with the fragment's activity. Any exception thrown while starting
     * it is printed and swallowed.
     */
    public final void loginDjiAccount() {
        try {
            UserAccountHelper.INSTANCE.login(getActivity(), new MappingCallback<RainbowUserAccountState>() {
                        public void onLoginSuccess(RainbowUserAccountState state) {
                            LoginEvent.logSuccess();
                            // The stored login count goes up by one on each success, for example 2
                            // to 3, and the same value is sent as the "loginCount" analytics
                            // property.
                            int count = SettingsStore.getInt(StringConstants.KEY_LOGIN_COUNT, 0) + 1;
                            SettingsStore.putInt(StringConstants.KEY_LOGIN_COUNT, count);
                            AnalyticsReporter.INSTANCE.setIntProperty("loginCount", count);
                            Analytics.INSTANCE.logEvent("Login DJI account", null);
                            LoginHelper.saveAccountName();

                            // The summary refresh is posted to the main-thread handler, and is
                            // skipped if the view has already been destroyed.
                            if (handler != null) {
                                handler.post(() -> refreshSummary());
                            }
                        }

                        private void refreshSummary() {
                            updateLoginSummary();
                        }

                        @Override
                        public void onSuccess(RainbowUserAccountState rainbowUserAccountState) {
                            onLoginSuccess(rainbowUserAccountState);
                        }

                        @Override
                        public void onError(ErrorInfo errorInfo) {
                            if (null != errorInfo) {
                                LoginEvent.logFail(errorInfo.getDescription());
                                if (!TextUtils.isEmpty(errorInfo.getDescription())) {
                                    // Only an error whose description exactly equals the decoded
                                    // string opens MiniLoginDialog, and only while the handler is
                                    // alive. The dialog's callback calls loginDjiAccount again, so
                                    // the user can retry as many times as they like.
                                    if (TextUtils.equals(errorInfo.getDescription(), StringDecoder.decode("", 148)) && handler != null) {
                                        handler.post(() -> {
                                            MiniLoginDialog dialog = new MiniLoginDialog(getActivity());
                                            dialog.setLoginCallback(() -> {
                                                loginDjiAccount();
                                                return null;
                                            });
                                            dialog.show();
                                        });
                                    }
                                }
                            }
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has an effect only if called before onCreate, the only place the flag is read.
     */
    public void setPendingLogin(boolean pendingLogin) {
        this.pendingLogin = pendingLogin;
    }

    /**
     * Opens a view intent whose URI is a decoded base with url added as a query parameter. The
     * intent is limited to a decoded package, so startActivity throws ActivityNotFoundException if
     * that package cannot handle it.
     */
    public final void openDjiUrl(String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(StringDecoder.decode("", 255)).buildUpon()
                .appendQueryParameter("", url)
                .build());
        intent.setPackage(StringDecoder.decode("", 44));
        startActivity(intent);
    }

    public final void showVipDialog() {
        // An existing dialog that is still showing is reused. One that was created but is no
        // longer showing is replaced.
        if (null != vipDialog && vipDialog.isShowingState())
            return;

        vipDialog = new VipPurchaseDialog(getActivity());
        vipDialog.setCallBack(new VipPurchaseDialog.OnVipSelectListener() {
            @Override
            public void onVipSelected(VipPurchaseDialog.VipType type) {
                startPurchase(type);
            }
        });
        // The dialog attaches to the activity's fragment_layout FrameLayout, so the host activity
        // must contain that view.
        vipDialog.setFrameLayoutRootView((FrameLayout) getActivity().findViewById(R.id.fragment_layout));
        vipDialog.show();
    }

    public final void startPurchase(VipPurchaseDialog.VipType type) {
        // Starts billing with the source label "setting" and reports the result to analytics, with
        // "Setting" as the subscription source.
        BillingBuy.Companion.startBuy("setting", type, getActivity(), new BillingPurchaseCallback() {
            @Override
            public void onPurchase(List<String> mOrderIDList, boolean alreadyPurchased) {
                InAppBuyLog.Companion.logInAppBuySuccess("purchase");
                Map<String, Object> bundle = new HashMap<>();
                bundle.put("Subscription source", "Setting");
                // The first order ID goes under "Order ID" and later ones are numbered. Three IDs
                // give "Order ID", "Order ID 1" and "Order ID 2".
                for (int i = 0; i < mOrderIDList.size(); i++) {
                    if (i > 0) {
                        bundle.put("Order ID " + i, mOrderIDList.get(i));
                    } else {
                        bundle.put("Order ID", mOrderIDList.get(i));
                    }
                }
                // A purchase the callback marks as already owned is logged as "Purchased". A new
                // one is logged as "Purchase success".
                if (alreadyPurchased) {
                    Analytics.INSTANCE.logEvent("Purchased", bundle);
                } else {
                    Analytics.INSTANCE.logEvent("Purchase success", bundle);
                }
            }

            @Override
            public void onPurchaseFail(int code, String message) {
                Map<String, Object> bundle = new HashMap<>();
                bundle.put("Subscription source", "Setting");
                // The reason joins code and message with a space. For example, code 3 with message
                // "x" gives "3 x".
                bundle.put("Reason", code + " " + message);
                Analytics.INSTANCE.logEvent("Purchase fail", bundle);
            }
        });
    }
}
