package mobi.selrorex.drone;

import org.robolectric.RuntimeEnvironment;

import unnamed.SettingsStore;
import unnamed.StringConstants;

/** For tests: the app as it starts once the privacy policy is agreed (agreeing restarts it). */
public final class AgreedStart {
    private AgreedStart() {
    }

    public static void start() {
        SettingsStore.mmkv = null;
        SettingsStore.init(RuntimeEnvironment.getApplication());
        SettingsStore.putBoolean(StringConstants.PRIVACY_AGREED, true);
        ((HelperApp) RuntimeEnvironment.getApplication()).onCreate();
    }
}
