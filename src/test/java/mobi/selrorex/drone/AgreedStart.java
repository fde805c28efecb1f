package mobi.selrorex.drone;

import androidx.core.content.FileProvider;

import dji.sdk.useraccount.UserAccountManager;

import dji.sdk.sdkmanager.DJISDKManager;

import java.lang.reflect.Field;
import java.util.Map;

import mobi.selrorex.drone.ui.connect.DroneConnectActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.SettingsStore;
import unnamed.StringConstants;

/** For tests: the app as it starts once the privacy policy is agreed (agreeing restarts it). */
public final class AgreedStart {
    private AgreedStart() {
    }

    public static void start() {
        // each test's app has its own folders, and the file provider keeps those of the first app that asked
        try {
            Field folders = FileProvider.class.getDeclaredField("sCache");
            folders.setAccessible(true);
            ((Map<?, ?>) folders.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        SettingsStore.mmkv = null;
        SettingsStore.init(RuntimeEnvironment.getApplication());
        SettingsStore.putBoolean(StringConstants.PRIVACY_AGREED, true);
        ((HelperApp) RuntimeEnvironment.getApplication()).onCreate();
        UserAccountManager.getInstance().logoutOfDJIUserAccount(error -> { }); // nobody signed in
    }

    /** The agreed start, then the connect screen opens and connects the aircraft stand-in afresh. */
    public static void startConnected() {
        start();
        DJISDKManager.getInstance().stopConnectionToProduct();
        Robolectric.buildActivity(DroneConnectActivity.class).setup();
        ShadowLooper.idleMainLooper();
    }
}
