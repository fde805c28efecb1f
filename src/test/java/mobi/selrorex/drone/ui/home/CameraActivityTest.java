package mobi.selrorex.drone.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.ArrayList;

import cn.rainbow.drone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.selrorex.drone.ui.home.waypoint.WaypointMode;

import unnamed.SettingsStore;
import unnamed.StringConstants;

/**
 * The main screen, as the connect screen's enter button opens it: the mode manager makes the modes,
 * opens on the waypoint mode, and switches to another mode on request, the label following.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @Before
    public void agreed() {
        SettingsStore.mmkv = null;
        SettingsStore.init(RuntimeEnvironment.getApplication());
        SettingsStore.putBoolean(StringConstants.PRIVACY_AGREED, true);
        RuntimeEnvironment.getApplication().onCreate();
    }

    @Test
    public void opensOnWaypointModeAndSwitchesModes() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        ModeManager modes = CameraActivity.getModeManager(activity);
        assertEquals(7, modes.modes.size());
        assertTrue(modes.getCurrentMode() instanceof WaypointMode);

        // Each mode can be chosen; the label under the mode button follows.
        for (BaseMode mode : new ArrayList<>(modes.modes)) {
            activity.switchMode(mode);
            assertSame(mode, modes.getCurrentMode());
            assertEquals(mode.getModeEntry().getTitle(),
                    ((TextView) activity.findViewById(R.id.mode_name)).getText().toString());
        }
    }
}
