package mobi.selrorex.drone.ui.home.waypoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.rainbow.drone.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import dji.sdk.flightcontroller.FlightController;
import dji.sdk.products.Aircraft;
import dji.sdk.mission.MissionControl;
import dji.sdk.mission.waypoint.WaypointMissionOperator;
import dji.sdk.sdkmanager.DJISDKManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import mobi.selrorex.drone.AgreedStart;
import mobi.selrorex.drone.data.LocalMission;
import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.data.mission.MissionDataSource;
import mobi.selrorex.drone.ui.connect.DroneConnectActivity;
import mobi.selrorex.drone.ui.home.CameraActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.GeoPoint;
import unnamed.SettingsStore;
import unnamed.StringConstants;

/** The waypoint mission: points tapped on the map, saved to the library, then uploaded and started on the aircraft. */
@RunWith(RobolectricTestRunner.class)
public class WaypointMissionTest {

    @Before
    public void connected() {
        AgreedStart.start();
        DJISDKManager.getInstance().stopConnectionToProduct();
        Robolectric.buildActivity(DroneConnectActivity.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the connection is broadcast half a second later
    }

    @Test
    public void tappedRouteIsSavedUploadedAndFlown() throws Exception {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        WaypointMode mode = (WaypointMode) CameraActivity.getModeManager(activity).getCurrentMode();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // the aircraft's next state reports
        RouteModeDialog cards = mode.routeModeDialog;
        cards.routeGridView.performItemClick(null, 0, 0); // the plain waypoint route
        ShadowLooper.idleMainLooper();

        double lat = FlightController.START_LATITUDE, lng = FlightController.START_LONGITUDE;
        mode.onMapClick(new GeoPoint(lat + 0.0005, lng));
        mode.onMapClick(new GeoPoint(lat + 0.0005, lng + 0.0005));
        assertEquals(2, mode.getWaypointMap().size());

        mode.rotateButton.performClick(); // the save button
        MaterialDialog save = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.mission_name)).setText("two points");
        save.getActionButton(DialogAction.POSITIVE).performClick();
        List<?> saved = null;
        for (int i = 0; i < 100 && (saved == null || saved.isEmpty() || mode.currentMission == null); i++) { // saved, then read back
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            saved = new MissionDataSource(activity).loadMissions(LocalMissionManager.MissionType.WAYPOINT_MISSION, false).blockingFirst();
        }
        assertEquals("two points", ((LocalMission) saved.get(0)).getPath());

        mode.startButton.performClick(); // opens the start dialog
        ShadowLooper.idleMainLooper();
        System.out.println("DBG dialog " + ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText() + "/" + ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView() + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " ll " + mode.aircraftLatLng + " host " + mode.missionHost + " cur " + mode.currentMission + " matched " + mode.isMissionMatched());
        mode.progressController.findViewById(R.id.start_button).performClick();
        WaypointMissionOperator operator = MissionControl.getInstance().getWaypointMissionOperator();
        for (int i = 0; i < 100 && operator.getLoadedMission() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, operator.getLoadedMission().getWaypointCount());
        ShadowLooper.idleMainLooper();
        assertTrue(mode.missionRunning);
    }
}
