package mobi.selrorex.drone;

import androidx.core.content.FileProvider;

import dji.sdk.useraccount.UserAccountManager;

import dji.sdk.sdkmanager.DJISDKManager;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import mobi.selrorex.drone.ui.connect.DroneConnectActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ConnectionManager;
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
        DJISDKManager.getInstance().stopConnectionToProduct(); // no aircraft, whatever an earlier test left connected
    }

    /**
     * The agreed start, then the connect screen opens and connects the aircraft stand-in afresh, with a
     * connection manager of this test's application (it listens for the connection in the one it was made in).
     */
    public static void startConnected() {
        ConnectionManager.instance = null;
        start();
        Robolectric.buildActivity(DroneConnectActivity.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the connection is broadcast half a second later
    }
}
