/*
 * Drives the aircraft helpers through a registered app with a connected aircraft: flight state,
 * takeoff and go home, video recording, a waypoint mission and gimbal limits. Before stops any
 * earlier connection, registers and idles the main looper so the register and connect callbacks
 * have run; After stops the connection again. The helpers are reached through their INSTANCE
 * fields, so a test's calls build on one another, such as takeoff before go home. Each action
 * reports through a callback whose ErrorInfo is null on success.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.base.dataModel.DroneInfo;
import com.example.base.dataModel.RainbowCameraMode;
import com.example.base.dataModel.RainbowFlightMode;
import com.example.base.dataModel.RainbowModel;
import com.example.base.dataModel.RainbowRotation;
import com.example.base.dataModel.RainbowRotationMode;
import com.example.base.dataModel.RainbowWaypointMissionFinishedAction;
import com.example.base.dataModel.RainbowWaypointMissionFlightPathMode;
import com.example.base.dataModel.RainbowWaypointMissionHeadingMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dji.sdk.flightcontroller.FlightController;
import dji.sdk.sdkmanager.DJISDKManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SdkHelpersTest {
    /**
     * Registration callbacks record here; the tests expect "registered" to be the first entry.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Set by onProductConnect; stays null when no aircraft connects during registration.
     */
    private RainbowModel connectedModel;

    @Before
    public void registerAndConnect() {
        DJISDKManager.getInstance().stopConnectionToProduct(); // a fresh aircraft, whatever an earlier test left
        DjiSdkHelper.INSTANCE.registerApp(RuntimeEnvironment.getApplication(), new SdkEventCallback() {
            @Override
            public void onRegisterSuccess(ErrorInfo error) {
                events.add("registered");
            }

            @Override
            public void onRegisterFailure(ErrorInfo error) {
                events.add("refused");
            }

            @Override
            public void onProductConnect(RainbowModel aircraftModel) {
                connectedModel = aircraftModel;
            }

            @Override
            public void onProductDisconnect() {
            }

            @Override
            public void onProductChanged() {
            }

            @Override
            public void onComponentChange() {
            }

            @Override
            public void onInitProgress(int progress) {
            }

            @Override
            public void onDatabaseDownloadProgress(long current, long total) {
            }
        });
        // Runs the callbacks posted to the main looper, so registration and connection have
        // finished before each test body starts.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void disconnect() {
        // Stops the connection after each test so the next test's Before starts from a fresh
        // connection.
        DJISDKManager.getInstance().stopConnectionToProduct();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void registrationConnectsTheAircraftAndItsStateIsRead() {
        assertEquals("registered", events.get(0));
        assertTrue(DjiSdkHelper.INSTANCE.isSdkRegistered());
        assertEquals(RainbowModel.MAVIC_2_PRO, connectedModel);
        AircraftStatus status = FlightControllerHelper.INSTANCE.getFlightControllerState();
        assertEquals(RainbowFlightMode.GPS_ATTI, status.getFlightMode());
        assertFalse(status.isAirborne());
        // The location is compared against the SDK's start latitude to within 1e-9.
        assertEquals(FlightController.START_LATITUDE, status.getAircraftLocation().getLatitude(), 1e-9);
    }

    @Test
    public void takeOffGoHomeAndCancelChangeTheFlightMode() {
        List<ErrorInfo> results = new ArrayList<>();
        // Each call adds its ErrorInfo; all three must be null, which means success.
        FlightControllerHelper.INSTANCE.startTakeoff(results::add);
        assertTrue(FlightControllerHelper.INSTANCE.isFlying());
        FlightControllerHelper.INSTANCE.startGoHome(results::add);
        assertEquals(RainbowFlightMode.GO_HOME, FlightControllerHelper.INSTANCE.getFlightMode());
        FlightControllerHelper.INSTANCE.cancelGoHome(results::add);
        // Cancelling returns the flight mode to GPS_ATTI rather than leaving GO_HOME.
        assertEquals(RainbowFlightMode.GPS_ATTI, FlightControllerHelper.INSTANCE.getFlightMode());
        assertEquals(3, results.size());
        for (ErrorInfo error : results) {
            assertNull(error);
        }
    }

    @Test
    public void goHomeOnTheGroundIsRefusedWithTheAircraftsError() {
        ErrorInfo[] result = new ErrorInfo[1];
        // No takeoff came first, so the aircraft is on the ground; go home must fail with a
        // non-empty description and leave it there.
        FlightControllerHelper.INSTANCE.startGoHome(error -> result[0] = error);
        assertNotNull(result[0]);
        assertFalse(result[0].getDescription().isEmpty());
        assertFalse(FlightControllerHelper.INSTANCE.isFlying());
    }

    @Test
    public void videoIsRecordedOnlyInVideoModeAndTheStateReportsIt() {
        List<CameraStateInfo> states = new ArrayList<>();
        List<ErrorInfo> results = new ArrayList<>();
        CameraController.INSTANCE.registerSystemStateListener(value -> states.add((CameraStateInfo) value));
        // Still in the starting camera mode, so this first start must fail; results then fill in
        // call order: index 1 the mode switch, index 2 the second start.
        CameraController.INSTANCE.startRecordVideo(results::add);
        assertNotNull(results.get(0));
        CameraController.INSTANCE.switchCameraMode(RainbowCameraMode.VIDEO_NORMAL, results::add);
        CameraController.INSTANCE.startRecordVideo(results::add);
        // State updates arrive through the main looper, so it is idled before the last state is
        // read.
        ShadowLooper.idleMainLooper();
        CameraStateInfo last = states.get(states.size() - 1);
        assertEquals(RainbowCameraMode.VIDEO_NORMAL, last.getCameraMode());
        assertTrue(last.isRecording());
        CameraController.INSTANCE.stopRecordVideo(results::add);
        ShadowLooper.idleMainLooper();
        assertFalse(states.get(states.size() - 1).isRecording());
        assertNull(results.get(1));
        assertNull(results.get(2));
    }

    @Test
    public void waypointMissionIsUploadedFlownAndEndsWithItsFinishedAction() {
        // Takeoff comes first, with no callback, so the mission starts from the air.
        FlightControllerHelper.INSTANCE.startTakeoff(null);
        Map<String, TileInfo> waypoints = new LinkedHashMap<>();
        for (int i = 1; i <= 2; i++) {
            // Two waypoints north of the start, 0.0001 and 0.0002 of latitude away, both at
            // altitude 30; the LinkedHashMap keeps them in insertion order, key 1 then key 2.
            Waypoint2 waypoint = new Waypoint2(FlightController.START_LATITUDE + 0.0001 * i, FlightController.START_LONGITUDE, 30f);
            waypoints.put(String.valueOf(i), new TileInfo(waypoint, false, i - 1));
        }
        // The finished action GO_HOME chosen here is what the final flight-mode assert checks.
        WaypointMissionConfig config = new WaypointMissionConfig(waypoints, 30.0, 5f, false,
                RainbowWaypointMissionFinishedAction.GO_HOME, RainbowWaypointMissionFlightPathMode.NORMAL,
                RainbowWaypointMissionHeadingMode.AUTO, 15f, 30f, new DroneInfo(RainbowModel.MAVIC_2_PRO), 0f, false);
        // This local list hides the field of the same name, so registration events are not mixed
        // in.
        List<String> events = new ArrayList<>();
        WaypointMissionController.INSTANCE.uploadMission(RuntimeEnvironment.getApplication(), config, new WaypointMissionCallback() {
            @Override
            public void onUploadResult(ErrorInfo error) {
                events.add("uploaded " + error);
            }

            @Override
            public void onUploadFailed(ErrorInfo error) {
                events.add("refused");
            }

            @Override
            public void onExecutionStart() {
                events.add("started");
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onExecutionFinish(ErrorInfo error) {
                events.add("finished " + error);
            }
        });
        WaypointMissionController.INSTANCE.startMission(error -> events.add("start " + error));
        assertTrue(WaypointMissionController.INSTANCE.isExecuting());
        // Ten seconds of main-looper time let the mission run on to its finish callback.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // The upload result comes before the start result, then the execution start and finish
        // callbacks, each with a null error.
        assertEquals(List.of("uploaded null", "start null", "started", "finished null"), events);
        assertEquals(RainbowFlightMode.GO_HOME, FlightControllerHelper.INSTANCE.getFlightMode());
        // The altitude stays at the waypoints' 30 while the finished action switches the mode to
        // GO_HOME.
        assertEquals(30f, FlightControllerHelper.INSTANCE.getFlightControllerState().getAircraftLocation().getAltitude(), 0.01f);
    }

    @Test
    public void gimbalPitchStaysWithinItsRange() {
        List<GimbalConfig> states = new ArrayList<>();
        GimbalHelper.INSTANCE.setStateListener(states::add);
        // A pitch of -120 lies past the range and only pitch turns, so the last reported state
        // must show it held at -90.
        GimbalHelper.INSTANCE.rotate(new RainbowRotation.Builder().mode(RainbowRotationMode.ABSOLUTE_ANGLE)
                .pitch(-120f).roll(RainbowRotation.NO_ROTATION).yaw(RainbowRotation.NO_ROTATION).time(1).build(), null);
        ShadowLooper.idleMainLooper();
        assertEquals(-90f, states.get(states.size() - 1).getAttitude().getPitch(), 0f);
    }
}
