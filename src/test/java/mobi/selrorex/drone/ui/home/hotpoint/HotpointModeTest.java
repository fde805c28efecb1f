package mobi.selrorex.drone.ui.home.hotpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import cn.rainbow.drone.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import dji.sdk.flightcontroller.FlightController;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import mobi.selrorex.drone.AgreedStart;
import mobi.selrorex.drone.data.LocalMission;
import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.data.mission.MissionDataSource;
import mobi.selrorex.drone.ui.home.CameraActivity;

import unnamed.GeoPoint;
import unnamed.SettingsStore;
import unnamed.StringConstants;

/** The orbit mode, picked on the main screen: a centre tapped on the map, the start behind the sign-in, the orbit saved to the library. */
@RunWith(RobolectricTestRunner.class)
public class HotpointModeTest {

    @Before
    public void connected() {
        AgreedStart.startConnected();
    }

    @Test
    public void tappedOrbitIsSavedAndWaitsForSignIn() throws Exception {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        HotpointMode hotpoint = (HotpointMode) CameraActivity.getModeManager(activity).getHotpointMode();
        activity.switchMode(hotpoint);
        ShadowLooper.idleMainLooper();

        GeoPoint centre = new GeoPoint(FlightController.START_LATITUDE + 0.0004, FlightController.START_LONGITUDE);
        hotpoint.onMapClick(centre);
        assertEquals(centre.latitude, hotpoint.getHotpointCoordinate().latitude, 1e-9);
        assertEquals(centre.longitude, hotpoint.getHotpointCoordinate().longitude, 1e-9);

        // The orbit is flown only once signed in to the aircraft account (nobody is at the start).
        hotpoint.startMission();
        ShadowLooper.idleMainLooper();
        FlightController aircraft = ((Aircraft) DJISDKManager.getInstance().getProduct()).getFlightController();
        assertFalse(aircraft.getState().isFlying());
        assertEquals(HotpointMode.MissionState.NONE, hotpoint.missionState);

        activity.findViewById(R.id.hotpoint_btn_save).performClick();
        MaterialDialog save = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.mission_name)).setText("orbit one");
        save.getActionButton(DialogAction.POSITIVE).performClick();
        List<?> saved = null;
        for (int i = 0; i < 100 && (saved == null || saved.isEmpty()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            saved = new MissionDataSource(activity).loadMissions(LocalMissionManager.MissionType.HOTPOINT_MISSION, false).blockingFirst();
        }
        assertEquals("orbit one", ((LocalMission) saved.get(0)).getPath());
    }
}
