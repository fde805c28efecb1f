/*
 * Builds the help settings screen from a preference XML resource and sends every entry click to
 * one handler, which opens a browser link, a dialog, a local file viewer or a login flow. Static
 * helpers choose each link by whether the build is the China build, and open it through
 * openLinkSafely, which ignores a null context or an empty link and shows a toast when no app can
 * open it. onCreate loads the preferences first, then initPreferences removes entries that do not
 * apply and registers listeners, and only after that can a pending WeChat login be started.
 * setController must supply the login manager before any WeChat option that calls refreshLogin is
 * chosen.
 */
package mobi.selrorex.drone.ui.setting.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.util.Random;

import cn.rainbow.drone.R;
import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.hwiap.subscription.WechatSubscriptionActivity;
import mobi.selrorex.drone.util.MissionCloudClient;
import mobi.selrorex.drone.util.StorageUtils;

import unnamed.GeneralSettingFragment;
import unnamed.LocaleHelper;
import unnamed.WxLoginManager;
import unnamed.StringDecoder;
import unnamed.LoginHelper;
import unnamed.VideoHelpDialog;
import unnamed.StringConstants;
import unnamed.SettingsStore;
import mobi.selrorex.drone.ui.setting.FeedbackSelectDialog;

/**
 * Help and Updates Center
 */
public class HelpSettingFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {

    /**
     * Every link constant is decoded once, when the class loads; the getters and getUrl below only
     * choose among these already-built values.
     */
    public static String helpUrlUnused = StringDecoder.decode("", 53);

    public static String feedbackUrl = StringDecoder.decode("", 223);

    public static String aboutUrl = StringDecoder.decode("", 54);

    public static String websiteUrlDefault = StringDecoder.decode("", 0);

    public static String websiteUrl = StringDecoder.decode("", 94);

    public static String privacyPolicyUrl = StringDecoder.decode("", 204);

    public static String supportUrl = StringDecoder.decode("", 183);

    public static String routePlanningUrlDefault = StringDecoder.decode("", 132);

    public static String routePlanningUrl = StringDecoder.decode("", 193);

    public static String softwareV5UrlDefault = StringDecoder.decode("", 40);
    public static String softwareV4UrlDefault = StringDecoder.decode("", 146);

    public static String softwareV5Url = StringDecoder.decode("", 23);

    public static String modelSupportUrl = StringDecoder.decode("", 81);

    public static String modelSupportUrlDefault = StringDecoder.decode("", 100);

    public static String helpUrlS = StringDecoder.decode("", 136);
    public static String helpUrlT = StringDecoder.decode("", 151);
    public static String helpUrlU = StringDecoder.decode("", 1);
    public static String helpUrlV = StringDecoder.decode("", 15);
    public static String helpUrlW = StringDecoder.decode("", 156);
    public static String emptyUrl = StringDecoder.decode("", 101);
    public static String fallbackUrl = StringDecoder.decode("", 169);

    public static String helpUrlZ = StringDecoder.decode("", 206);
    public static String helpUrlA = StringDecoder.decode("", 106);
    public static String helpUrlB = StringDecoder.decode("", 141);
    public static String helpUrlC = StringDecoder.decode("", 183);
    public static String helpUrlD = StringDecoder.decode("", 229);
    public static String helpUrlE = StringDecoder.decode("", 200);
    public static String helpUrlF = StringDecoder.decode("", 135);
    public static String helpUrlG = StringDecoder.decode("", 167);
    public static String helpUrlH = StringDecoder.decode("", 180);
    public static String helpUrlI = StringDecoder.decode("", 143);

    /**
     * These aliases hold the same string object as the field they copy, taken when the class
     * loads, so a later change to that field does not reach them.
     */
    public static String emptyUrlJ = emptyUrl;
    public static String helpUrlK = StringDecoder.decode("", 116);

    public static String emptyUrlL = emptyUrl;
    public static String routePlanningUrlM = StringDecoder.decode("", 193);

    public static String emptyUrlN = emptyUrl;
    public static String helpUrlO = StringDecoder.decode("", 139);
    public static String helpUrlP = StringDecoder.decode("", 64);

    public static String fallbackUrlQ = fallbackUrl;
    public static String secondaryHelpUrl = StringDecoder.decode("", 48);
    /** The KMZ copy guide that the KMZ lists' tip link opens. */
    public static String kmzHelpUrl = "https://help.example/kmz";

    public static String fallbackUrlS = fallbackUrl;
    public static String helpUrlT2 = StringDecoder.decode("", 86);

    public static String fallbackUrlU = fallbackUrl;
    public static String helpUrlV2 = StringDecoder.decode("", 35);
    public static String helpUrlW2 = StringDecoder.decode("", 125);

    public static String helpUrlX = StringDecoder.decode("", 116);
    public static String helpUrlY = StringDecoder.decode("", 225);
    public static String helpUrlZ2 = StringDecoder.decode("", 176);

    public static String helpUrlC0 = StringDecoder.decode("", 179);

    public static String videoGuideUrl = StringDecoder.decode("", 106);
    public static String videoGuideUrlDefault = StringDecoder.decode("", 244);

    public static String helpUrlF0 = StringDecoder.decode("", 218);
    public static String helpDocumentUrlDefault = StringDecoder.decode("", 227);
    public static String helpUrlH0 = StringDecoder.decode("", 136);

    public static String helpDocumentUrl = StringDecoder.decode("", 236);
    public static String helpQuestionUrl = StringDecoder.decode("", 35);
    /** The help documents that the help buttons open, by build (see getHelpDocumentUrl). */
    public static String chinaHelpUrl = helpDocumentUrl;
    public static String globalHelpUrl = helpDocumentUrlDefault;

    public static String helpUrlK0 = StringDecoder.decode("", 92);
    public static String helpUrlL0 = StringDecoder.decode("", 194);

    /**
     * Holds six entries, indexed by the position of the chosen value in the local_video list, so
     * that list's values must map to positions 0 to 5 in the same order.
     */
    public final String[] videoTitles = {StringDecoder.decode("", 48), StringDecoder.decode("", 108),
            StringDecoder.decode("", 214), StringDecoder.decode("", 169),
            StringDecoder.decode("", 163), StringDecoder.decode("", 167)};
    /**
     * Assigned in initPreferences, so it is null until onCreate has run.
     */
    public ListPreference localVideoPreference;
    /**
     * showWechatLoginDialog calls refreshLogin(false) on it when WeChat is installed, and the
     * dialog's jump button calls refreshLogin(true).
     */
    public WxLoginManager controller;
    // Whether the WeChat login is started right after the preferences are created
    public boolean pendingWechatLogin = false;

    /**
     * This getter and the two that follow share one pattern: the China build gets the first field
     * and every other build gets the Default field.
     */
    public static String getVideoGuideUrl() {
        if (RainbowApp.isChinaBuild()) {
            return videoGuideUrl;
        } else {
            return videoGuideUrlDefault;
        }
    }

    public static String getHelpDocumentUrl() {
        if (RainbowApp.isChinaBuild()) {
            return helpDocumentUrl;
        } else {
            return helpDocumentUrlDefault;
        }
    }

    public static String getRoutePlanningUrl() {
        if (RainbowApp.isChinaBuild()) {
            return routePlanningUrl;
        } else {
            return routePlanningUrlDefault;
        }
    }

    /**
     * Gets a locally stored unique identifier string. It is generated once from the
     * current time and a random number and then kept in the preferences.
     *
     * @return the identifier, or null when no application context is available
     */
    public static String getUniqueDeviceId() {
        Context context = HelperApp.getAppContext();
        if (context == null) {
            return null;
        }
        String result;
        String prefFilename = "unique_id_prefs";
        String preferenceKey = "unique_device_id";
        // Load preferences
        SharedPreferences prefs = context.getSharedPreferences(prefFilename, Context.MODE_PRIVATE);
        // An empty stored string counts as missing, so a new id is generated and overwrites it.
        result = prefs.getString(preferenceKey, null);
        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        // Generate id based on timestamp and a random four-digit number
        String timestamp = String.valueOf(System.currentTimeMillis());
        // nextInt(9000) gives 0 to 8999, so adding 1000 always yields four digits, for example a
        // timestamp of 1234567890123 with 4321 gives "12345678901234321".
        String randomString = String.valueOf(new Random().nextInt(9000) + 1000);
        result = timestamp + randomString;
        // Store id to prefs
        SharedPreferences.Editor editor = prefs.edit();
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a second call right after still reads this id.
        editor.putString(preferenceKey, result).apply();

        return result;
    }

    /**
     * The result starts empty, and a type that no case sets stays "", which openLinkSafely then
     * ignores.
     */
    public static String getUrl(UrlType type) {
        String url = "";
        switch (type) {
            case WEBSITE:
                if (RainbowApp.isChinaBuild()) {
                    url = websiteUrl;
                } else {
                    url = websiteUrlDefault;
                }
                break;
            case PRIVACY:

                if (RainbowApp.isChinaBuild()) {
                    url = privacyPolicyUrl;
                } else {
                    // Non-China builds use this literal link here instead of a decoded field.
                    url = "https://www.app-vendor.example/privacy.html";
                }
                break;
            case ROUTE_PLANNING:
                if (RainbowApp.isChinaBuild()) {
                    url = routePlanningUrl;
                } else {
                    url = routePlanningUrlDefault;
                }
                // The cloud service's setting points web route planning at the same server.
                String server = PreferenceManager.getDefaultSharedPreferences(HelperApp.getAppContext()).getString(MissionCloudClient.CLOUD_URL_KEY, "");
                if (!TextUtils.isEmpty(server)) {
                    url = server + "/plan";
                }
                break;
            case SOFTWARE_V5:
                if (RainbowApp.isChinaBuild()) {
                    url = softwareV5Url;
                } else {
                    url = softwareV5UrlDefault;
                }
                break;

            case SOFTWARE_V4:
                if (RainbowApp.isChinaBuild()) {
                    // In the China build, SOFTWARE_V4 reuses the website link instead of a
                    // separate one.
                    url = websiteUrl;
                } else {
                    url = softwareV4UrlDefault;
                }
                break;
            case MODEL_SUPPORT:
                if (RainbowApp.isChinaBuild()) {
                    url = modelSupportUrl;
                } else {
                    url = modelSupportUrlDefault;
                }
                break;
            default:
                break;
        }
        return url;
    }

    /**
     * Picks the link by the current locale's language code and starts the activity directly, so an
     * ActivityNotFoundException reaches the caller, unlike openLinkSafely.
     */
    public static void openBilibiliVideo(Context context) {
        Intent browseIntent = new Intent(Intent.ACTION_VIEW);
        String code = LocaleHelper.INSTANCE.getCurrentLocale(context).getLanguage();
        if (TextUtils.equals(code, "")) {
            browseIntent.setData(Uri.parse("https://space.bilibili.com/1234567890/video"));
        } else {
            browseIntent.setData(Uri.parse(""));
        }
        context.startActivity(browseIntent);
    }

    /**
     * Follows the same language-based choice as the video method above, with no catch around
     * startActivity.
     */
    public static void openVideoGuide(Context context) {
        Intent browseIntent = new Intent(Intent.ACTION_VIEW);
        String code = LocaleHelper.INSTANCE.getCurrentLocale(context).getLanguage();
        if (TextUtils.equals(code, "")) {
            browseIntent.setData(Uri.parse(""));
        } else {
            browseIntent.setData(Uri.parse(""));
        }
        context.startActivity(browseIntent);
    }

    /**
     * Does no null or empty check and catches nothing, so the caller must pass a usable context
     * and link.
     */
    public static void openUrl(Context context, String url) {
        Intent browseIntent = new Intent(Intent.ACTION_VIEW);
        browseIntent.setData(Uri.parse(url));
        context.startActivity(browseIntent);
    }

    /**
     * Does nothing when the context is null or the link is empty; when no app handles the link, it
     * reports that with a long toast instead of throwing.
     */
    public static void openLinkSafely(Context context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            try {
                Intent browseIntent = new Intent(Intent.ACTION_VIEW);
                browseIntent.setData(Uri.parse(url));
                context.startActivity(browseIntent);
            } catch (ActivityNotFoundException e) {
                // The toast uses the application context so it does not hold a reference to the
                // calling activity.
                Toast.makeText(context.getApplicationContext(), R.string.no_app_open_link, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Lets callers open a link by its type alone; an empty result from getUrl is silently skipped.
     */
    public static void openUrlOfType(Context context, UrlType type) {
        String url = getUrl(type);
        openLinkSafely(context, url);
    }

    /**
     * Send feedback by e-mail
     */
    public static void sendFeedbackEmail(Context context) {
        // The message/rfc822 type limits the chooser to apps that handle mail; the recipient comes
        // from a string resource, so it can differ by locale.
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {context.getResources().getString(R.string.email_address)});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "feedback");
        emailIntent.setType("message/rfc822");
        context.startActivity(Intent.createChooser(emailIntent, "Choose email client to send your feedback !"));
    }

    /**
     * Must run after addPreferencesFromResource, since every findPreference call here needs the
     * loaded hierarchy; several calls are not null-checked and would throw if a key were missing
     * from the XML.
     */
    public final void initPreferences() {
        // The authorized login entry stays only when the stored value is above zero; otherwise it
        // is removed from the help_key category.
        if (SettingsStore.getInt(StringConstants.authorizedLoginKey, 0) > 0) {
            findPreference("authorized_login").setOnPreferenceClickListener(this);
        } else {
            PreferenceCategory cloud = (PreferenceCategory) findPreference("help_key");
            if (null != cloud) {
                cloud.removePreference(findPreference("authorized_login"));
            }
        }

        findPreference("video_guide").setOnPreferenceClickListener(this);

        findPreference("video_guide_more").setOnPreferenceClickListener(this);

        // In the China build, hide the help document entry when no valid local document exists
        if (!StorageUtils.Companion.isHelpDocumentValid() && RainbowApp.isChinaBuild()) {
            PreferenceCategory cloud = (PreferenceCategory) findPreference("help_key");
            if (cloud != null) {
                cloud.removePreference(findPreference("help_document"));
            }
        }

        // Once the entry has been removed above, findPreference returns null, so this check keeps
        // the listener step from throwing.
        if (findPreference("help_document") != null) {
            findPreference("help_document").setOnPreferenceClickListener(this);
        }

        findPreference("feedback").setOnPreferenceClickListener(this);

        findPreference("about").setOnPreferenceClickListener(this);

        findPreference("loginwechat").setOnPreferenceClickListener(this);

        findPreference("help_question").setOnPreferenceClickListener(this);

        findPreference("help_doc").setOnPreferenceClickListener(this);

        findPreference("aircraft_model_support").setOnPreferenceClickListener(this);

        localVideoPreference = (ListPreference) findPreference("local_video");
        // Returning true lets the list store the selected value, and the matching video dialog is
        // shown at the same time.
        localVideoPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String value = (String) newValue;
                ListPreference _preference = (ListPreference) preference;
                // Check the selected preference and handle click
                int prefIndex = _preference.findIndexOfValue(value);
                showLocalVideoDialog(prefIndex);
                return true;
            }
        });

        // Fragment.getContext() exists only from API 23, so older devices keep the XML summary for
        // the about entry.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                String prefix = "";

                String versionName =
                        getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;

                String version = prefix + versionName;

                if (null != versionName && versionName.toLowerCase().contains("beta")) {
                    version = version + "";
                }
                findPreference("about").setSummary(version);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Runs last, so the WeChat entry is removed only after its click listener has been set.
        hideWechatLoginIfUnavailable();
    }

    /**
     * Shows the WeChat login options
     */
    public final void showWechatLoginDialog() {
        // The account path is taken when the brand is blank, the in-app refresh when WeChat is
        // installed, and otherwise the user chooses between two login ways in a dialog.
        if (WechatSubscriptionActivity.isBrandBlank()) {
            openCloudAccount();
        } else if (WechatSubscriptionActivity.isWeChatInstalled()) {
            controller.refreshLogin(false);
        } else {

            // Reuses the cloud mission type layout, hides its help row, and gives its two buttons
            // new labels for scan-code login and the jump to WeChat.
            final View dialogView =
                    LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_cloud_mission_type, null);
            RelativeLayout help = (RelativeLayout) dialogView.findViewById(R.id.cloud_help);
            Button kmlButton = (Button) dialogView.findViewById(R.id.cloud_kml);
            Button kmzButton = (Button) dialogView.findViewById(R.id.cloud_kmz);
            help.setVisibility(View.GONE);
            kmlButton.setText(getContext().getString(R.string.scan_code_log_in));
            kmzButton.setText(getContext().getString(R.string.jump_to_wechat_login));

            // With autoDismiss off, the dialog closes only through explicit dismiss calls: the
            // gray button's onAny callback or one of the two button listeners.
            final MaterialDialog dialog = new MaterialDialog.Builder(getContext()).title(R.string.tip)
                    .customView(dialogView, false)
                    .autoDismiss(false)
                    .positiveText(dji.ux.R.string.cancel)
                    .positiveColor(Color.GRAY)
                    .onAny(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .build();
            dialog.show();
            // Each button acts first and then closes the dialog; the scan-code button goes to the
            // account link or normal login, and the other asks the controller for a WeChat login.
            kmlButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCloudAccount();
                    dialog.dismiss();
                }
            });

            kmzButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    controller.refreshLogin(true);
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * The flag is read only in onCreate, so it must be set before the fragment is created to take
     * effect.
     */
    public void setPendingWechatLogin(boolean pendingWechatLogin) {
        this.pendingWechatLogin = pendingWechatLogin;
    }

    /**
     * Serves as the online fallback for the help document: a long toast first, then the build's
     * help link through openLinkSafely.
     */
    public final void openHelpDocument() {
        String url = getHelpDocumentUrl();
        Toast.makeText(getActivity(), getString(R.string.downloading_help_file), Toast.LENGTH_LONG).show();
        HelpSettingFragment.openLinkSafely(getActivity(), url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Preferences must be loaded before initPreferences looks them up by key.
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.help_setting);

        // Update displayed preferences:
        initPreferences();

        // force login
        if (pendingWechatLogin && RainbowApp.isChinaBuild()) {
            onPreferenceClick(findPreference("loginwechat"));
            pendingWechatLogin = false;
        }
    }

    /**
     * Dispatches on the preference key and returns false on every path, so the framework still
     * treats the click as unhandled and will start any intent set on the preference.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {

        if (preference == null) {
            return false;
        }

        if (TextUtils.equals(preference.getKey(), "video_guide")) {
            HelpSettingFragment.openVideoGuide(getActivity());
        } else if (TextUtils.equals(preference.getKey(), "video_guide_more")) {
            HelpSettingFragment.openBilibiliVideo(getActivity());
        } else if (TextUtils.equals(preference.getKey(), "help_document")) {
            // A valid local document is opened with a viewing intent on its file Uri; any
            // exception thrown while building or starting that intent falls back to the online
            // document, as does an invalid document.
            try {
                if (StorageUtils.Companion.isHelpDocumentValid()) {
                    String filePath = StorageUtils.Companion.getHelpDocumentPath();
                    Intent intent = new Intent(StringDecoder.decode("", 21));
                    intent.addCategory(StringDecoder.decode("", 97));
                    // NEW_TASK lets the viewer start as its own task, apart from this screen's
                    // stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromFile(new File(filePath));
                    intent.setDataAndType(uri, StringDecoder.decode("", 120));
                    startActivity(intent);
                } else {
                    openHelpDocument();
                }
            } catch (Exception e) {
                openHelpDocument();
            }
        } else if (TextUtils.equals(preference.getKey(), "help_question")) {
            HelpSettingFragment.openLinkSafely(getActivity(), helpQuestionUrl);
        } else if (TextUtils.equals(preference.getKey(), "help_doc")) {
            HelpSettingFragment.openLinkSafely(getActivity(), getHelpDocumentUrl());
        } else if (TextUtils.equals(preference.getKey(), "feedback")) {
            FeedbackSelectDialog pd = new FeedbackSelectDialog(getActivity());
            pd.show();
        } else if (TextUtils.equals(preference.getKey(), "about")) {
            HelpSettingFragment.openLinkSafely(getActivity(), aboutUrl);
        } else if (TextUtils.equals(preference.getKey(), "loginwechat")) {

            showWechatLoginDialog();
        } else if (TextUtils.equals(preference.getKey(), "")) {
            // Nothing to do for an empty key
        } else if (TextUtils.equals(preference.getKey(), "authorized_login")) {
            // The authorized login link is built from the preferred uuid with an empty second
            // argument.
            HelpSettingFragment.openLinkSafely(getActivity(),
                    RainbowApp.buildRoutePlanUrl(RainbowApp.getPreferredUuid(), ""));
        } else if (TextUtils.equals(preference.getKey(), "aircraft_model_support")) {
            HelpSettingFragment.openUrlOfType(getActivity(), HelpSettingFragment.UrlType.MODEL_SUPPORT);
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called with the current encoded token each time the screen returns to the foreground.
        RainbowApp.resolveAddressSimple(RainbowApp.getEncodedToken());
    }

    /**
     * Removes the WeChat login entry when it is not available.
     */
    public final void hideWechatLoginIfUnavailable() {
        PreferenceCategory cloud = (PreferenceCategory) findPreference("help_key");
        // The entry is removed only when the category exists and WechatSubscriptionActivity
        // reports that the subscription cannot be shown.
        if (null != cloud && !WechatSubscriptionActivity.canShowSubscription()) {
            cloud.removePreference(findPreference("loginwechat"));
        }
    }

    /**
     * Opens the account link for the current token, or the normal login when there is no token.
     */
    public final void openCloudAccount() {
        String token = RainbowApp.getEncodedToken();
        if (!TextUtils.isEmpty(token)) {
            // The token is appended directly to the prefix from WechatSubscriptionActivity, and
            // the intent action comes from a decoded constant.
            Uri uri = Uri.parse(WechatSubscriptionActivity.wechatPayDesc + token);
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode("", 14));
            intent.setData(uri);
            startActivity(intent);
        } else {
            LoginHelper.loginNormally(getContext());
        }
    }

    /**
     * Sets the wxController
     */
    public void setController(WxLoginManager controller) {
        this.controller = controller;
    }

    /**
     * The index must be a valid position in videoTitles; the chosen title is handed to the dialog
     * as its video asset before the dialog is shown.
     */
    public final void showLocalVideoDialog(int entryIndex) {
        VideoHelpDialog videoHelpDialog = new VideoHelpDialog(getActivity());
        videoHelpDialog.setVideoAsset(getActivity(), videoTitles[entryIndex]);
        videoHelpDialog.showDialog();
    }

    /**
     * getUrl has a case for each of these six types; passing null throws a NullPointerException
     * from the switch itself.
     */
    public enum UrlType {
        WEBSITE, PRIVACY, ROUTE_PLANNING, SOFTWARE_V5, SOFTWARE_V4, MODEL_SUPPORT
    }
}
