/*
 * Clicks the FPV mode's VR button on the main screen twice. While the paid flag is unset, the
 * click starts no activity and shows a dialog whose positive button reads the subscription label.
 * After the flag is stored as true, the same button starts VrFpvActivity. Both clicks act on one
 * activity, so the only change between them is the flag written in between.
 */
package mobi.selrorex.drone.ui.home.fpv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.rainbow.drone.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import mobi.selrorex.drone.AgreedStart;
import mobi.selrorex.drone.ui.home.CameraActivity;
import mobi.selrorex.drone.ui.home.VrFpvActivity;

import unnamed.SettingsStore;
import unnamed.StringConstants;

/** The FPV mode, picked on the main screen: its VR button opens the VR view for a subscriber, and only the subscription prompt otherwise. */
@RunWith(RobolectricTestRunner.class)
public class FpvModeTest {

    @Before
    public void connected() {
        AgreedStart.startConnected();
    }

    @Test
    public void vrButtonOpensTheVrViewOnlyForASubscriber() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        activity.switchMode(CameraActivity.getModeManager(activity).getFpvMode());
        // Drains queued main-thread work so the mode's views are in place before the button is
        // looked up by id.
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.vr_mode_enter).performClick();
        ShadowLooper.idleMainLooper();
        // With the flag unset, no activity is started; only the dialog answers the click.
        assertNull(shadowOf(activity).getNextStartedActivity());
        MaterialDialog offer = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.subscription), offer.getActionButton(DialogAction.POSITIVE).getText().toString());
        // Dismissed before the flag is set, so the second click lands on the bare screen.
        offer.dismiss();

        SettingsStore.putBoolean(StringConstants.BASE_VIP_PURCHASED, true);
        activity.findViewById(R.id.vr_mode_enter).performClick();
        // Read right after the click with no looper drain, so the VR activity must be started
        // inside the click handler itself.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VrFpvActivity.class.getName(), next.getComponent().getClassName());
    }
}
