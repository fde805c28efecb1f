/*
 * Robolectric tests of the VR FPV screen, each run on a freshly opened settings store. They check
 * that the settings panel opens and that changing the info spacing updates both the store and the
 * left info layout's padding. They also cover the volume keys adjusting the spacing and back
 * leaving the screen, that a pause and resume does not add the spacing twice, and that a head
 * pitch reaches the gimbal. Each test ends by destroying the activity.
 */
package mobi.selrorex.drone.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.ViewGroup;

import cn.rainbow.drone.R;

import com.google.vr.sdk.base.HeadTransform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import mobi.selrorex.drone.AgreedStart;
import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.ui.home.fpv.FpvSettingsView;

import unnamed.SettingsStore;
import unnamed.StringConstants;

/** The VR FPV screen (opened by the FPV mode): stereo view, its settings panel, the spacing it keeps, the head moving the gimbal. */
@RunWith(RobolectricTestRunner.class)
public class VrFpvActivityTest {

    /**
     * Clears the static `mmkv` field, then initializes the store against this test's application.
     */
    @Before
    public void openThisRunsStore() {
        SettingsStore.mmkv = null;
        SettingsStore.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void settingsPanelChangesTheInfoSpacing() {
        ActivityController<VrFpvActivity> controller = Robolectric.buildActivity(VrFpvActivity.class).setup();
        VrFpvActivity activity = controller.get();
        // The app-wide VR flag is set while the screen is up and cleared once it is destroyed.
        assertTrue(RainbowApp.inVrMode);

        activity.findViewById(R.id.vr_setting_btn).performClick();
        ViewGroup root = activity.findViewById(R.id.vr_root_view);
        // The settings view is added as the root's last child.
        assertTrue(root.getChildAt(root.getChildCount() - 1) instanceof FpvSettingsView);

        // Calls the panel's callback directly, as moving the spacing control would.
        activity.vrSettingsView.vrSettingCallBack.onInfoSpacingChanged(20);
        assertEquals(20, SettingsStore.getInt(StringConstants.KEY_INFO_SPACING, 0));
        // The applied padding is the screen's base right padding plus the spacing: 20 here.
        assertEquals(activity.paddingRight + 20, activity.binding.leftInfoLayout.getPaddingRight());

        controller.pause().stop().destroy();
        assertFalse(RainbowApp.inVrMode);
    }

    @Test
    public void backLeavesTheScreenWhileTheVolumeKeysSetTheInfoSpacing() {
        ActivityController<VrFpvActivity> controller = Robolectric.buildActivity(VrFpvActivity.class).setup();
        VrFpvActivity activity = controller.get();
        activity.findViewById(R.id.vr_setting_btn).performClick();
        // Selects the spacing control, so that the volume keys act on it.
        activity.findViewById(R.id.info_spacing_control).performClick();

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // One volume-up press takes the stored spacing to 5.
        assertEquals(5, SettingsStore.getInt(StringConstants.KEY_INFO_SPACING, 0));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back leaves the stored spacing unchanged and finishes the activity.
        assertEquals(5, SettingsStore.getInt(StringConstants.KEY_INFO_SPACING, 0));
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void theKeptInfoSpacingIsAppliedOnceOverAPause() {
        // Stored before the screen opens, so it is applied during setup.
        SettingsStore.putInt(StringConstants.KEY_INFO_SPACING, 20);
        ActivityController<VrFpvActivity> controller = Robolectric.buildActivity(VrFpvActivity.class).setup();
        int padding = controller.get().binding.leftInfoLayout.getPaddingRight();

        controller.pause().resume();
        // Resuming does not add the 20 a second time.
        assertEquals(padding, controller.get().binding.leftInfoLayout.getPaddingRight());
        controller.pause().stop().destroy();
    }

    @Test
    public void tiltingTheHeadDownTiltsTheGimbalDown() {
        // Starts with a connected aircraft, so the gimbal can be moved.
        AgreedStart.startConnected();
        ActivityController<VrFpvActivity> controller = Robolectric.buildActivity(VrFpvActivity.class).setup();
        VrFpvActivity activity = controller.get();

        // The head pitches 30 degrees down, passed in radians.
        activity.onNewFrame(new HeadTransform((float) Math.toRadians(-30), 0, 0));
        // Runs the main looper so the gimbal's new pitch reaches the info line.
        ShadowLooper.idleMainLooper();
        // the info line begins with the gimbal's pitch
        assertTrue(activity.binding.batteryInfoLeft.getText().toString(),
                activity.binding.batteryInfoLeft.getText().toString().startsWith("-30.0"));
        controller.pause().stop().destroy();
    }
}
