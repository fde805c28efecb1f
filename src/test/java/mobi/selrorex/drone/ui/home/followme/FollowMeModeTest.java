package mobi.selrorex.drone.ui.home.followme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;

import cn.rainbow.drone.R;

import dji.common.mission.followme.FollowMeMissionState;
import dji.sdk.mission.MissionControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import mobi.selrorex.drone.AgreedStart;
import mobi.selrorex.drone.ui.home.CameraActivity;
import mobi.selrorex.drone.util.SharedPreUtil;

import unnamed.SettingsStore;
import unnamed.StringConstants;

/**
 * The follow-me mode, picked on the main screen: its settings are kept for the next follow, and a
 * start with the phone's location found still waits behind the aircraft account sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowMeModeTest {

    @Before
    public void connected() {
        AgreedStart.startConnected();
    }

    @Test
    public void settingsAreKeptAndStartWaitsForSignIn() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        activity.switchMode(CameraActivity.getModeManager(activity).getFollowMeMode());
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.follow_me_mission_setting).performClick();
        ViewGroup root = activity.findViewById(R.id.root_layout);
        View settings = root.getChildAt(root.getChildCount() - 1);
        settings.findViewById(R.id.subject_height_add).performClick();
        settings.findViewById(R.id.add).performClick();
        settings.findViewById(R.id.close_button).performClick();
        assertEquals(3f, SharedPreUtil.getFloat("followme_setting_desth", 2f), 0f);
        assertEquals(8f, SharedPreUtil.getFloat("followme_setting_altitude", 7f), 0f);

        Location phone = new Location(LocationManager.GPS_PROVIDER);
        phone.setLatitude(22.2825);
        phone.setLongitude(113.5145);
        phone.setAccuracy(5f);
        phone.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(phone);
        activity.findViewById(R.id.start_follow_me_mission).performClick();
        ShadowLooper.idleMainLooper();
        assertNotEquals(FollowMeMissionState.EXECUTING, MissionControl.getInstance().getFollowMeMissionOperator().getCurrentState());
    }
}
