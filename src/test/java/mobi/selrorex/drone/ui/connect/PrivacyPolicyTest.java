package mobi.selrorex.drone.ui.connect;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import dji.sdk.sdkmanager.DJISDKManager;

import mobi.selrorex.drone.HelperApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ConnectionManager;
import unnamed.SettingsStore;

/** The privacy policy the first start asks for: "not now" leaves it unagreed and closes the start. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {
    @Test
    public void notNowLeavesThePolicyUnagreedAndClosesTheStart() {
        SettingsStore.mmkv = null;
        SettingsStore.init(RuntimeEnvironment.getApplication());
        DJISDKManager.getInstance().stopConnectionToProduct();
        ConnectionManager.instance = null;
        DroneConnectActivity start = Robolectric.buildActivity(DroneConnectActivity.class).setup().get();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(start.isFinishing());
        assertFalse(HelperApp.isSetupComplete());
    }
}
