package mobi.selrorex.drone.ui.home.followme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;

import cn.rainbow.drone.R;

import dji.common.mission.followme.FollowMeMissionState;
import dji.sdk.mission.MissionControl;
import dji.sdk.mission.followme.FollowMeMissionOperator;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import mobi.selrorex.drone.TakeOffSlider;
import mobi.selrorex.drone.AgreedStart;
import mobi.selrorex.drone.ui.home.CameraActivity;
import mobi.selrorex.drone.util.SharedPreUtil;

import unnamed.SettingsStore;
import unnamed.StringConstants;

/**
 * The follow-me mode, picked on the main screen: its settings are kept for the next follow; started
 * (paid, by the test) with the phone's location found, the aircraft takes off, climbs to the set
 * altitude and the follow-me operator follows the phone as it moves, until stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowMeModeTest {

    @Before
    public void connected() {
        AgreedStart.startConnected();
    }

    @Test
    public void settingsAreKeptAndTheAircraftFollowsThePhoneUntilStopped() throws Exception {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        activity.switchMode(CameraActivity.getModeManager(activity).getFollowMeMode());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // the aircraft's state reports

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
        SettingsStore.putBoolean(StringConstants.BASE_VIP_PURCHASED, true); // paid, by the tests alone
        activity.findViewById(R.id.start_follow_me_mission).performClick(); // signed in: the connect screen logged in
        root.getChildAt(root.getChildCount() - 1).findViewById(R.id.start_button).performClick(); // the follow's summary
        TakeOffSlider.slide(); // slid to take off
        FollowMeMissionOperator operator = MissionControl.getInstance().getFollowMeMissionOperator();
        for (int i = 0; i < 300 && operator.getCurrentState() != FollowMeMissionState.EXECUTING; i++) {
            Thread.sleep(20); // the stick input is sent from a timer thread
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // take-off, then the climb to 8 m
        }
        assertEquals(FollowMeMissionState.EXECUTING, operator.getCurrentState());
        awaitTarget(operator, phone);

        phone.setLatitude(22.2830); // the phone moves north
        phone.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(phone);
        awaitTarget(operator, phone);

        activity.findViewById(R.id.stop_follow_me_mission).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(FollowMeMissionState.READY_TO_EXECUTE, operator.getCurrentState());
    }

    /** The mode hands the phone's latest location to the operator every 200 ms, from a timer thread. */
    private static void awaitTarget(FollowMeMissionOperator operator, Location phone) throws InterruptedException {
        for (int i = 0; i < 250 && (operator.getFollowingTarget() == null || operator.getFollowingTarget().getLatitude() != phone.getLatitude()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(phone.getLatitude(), operator.getFollowingTarget().getLatitude(), 1e-9);
        assertEquals(phone.getLongitude(), operator.getFollowingTarget().getLongitude(), 1e-9);
    }
}
