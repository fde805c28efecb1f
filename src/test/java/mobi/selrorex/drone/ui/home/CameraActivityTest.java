package mobi.selrorex.drone.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.rainbow.drone.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import dji.common.camera.SettingsDefinitions;
import dji.keysdk.CameraKey;
import dji.keysdk.KeyManager;
import dji.sdk.camera.Camera;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.ux.widget.controls.CameraCaptureWidget;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import mobi.selrorex.drone.TakeOffSlider;
import mobi.selrorex.drone.AgreedStart;
import mobi.selrorex.drone.data.media.NoSDCardVideoRecord;
import mobi.selrorex.drone.ui.connect.ConnectActivity;
import mobi.selrorex.drone.ui.connect.DroneConnectActivity;
import mobi.selrorex.drone.ui.home.waypoint.WaypointMode;
import mobi.selrorex.drone.util.FileUtil;
import mobi.selrorex.drone.util.SharedPreUtil;

import unnamed.ConnectionManager;
import unnamed.FlightStatusBinding;
import unnamed.SettingsStore;
import unnamed.StringConstants;

/**
 * The main screen, as the connect screen's enter button opens it: the mode manager makes the modes,
 * opens on the waypoint mode and switches to each other mode on request, the label following; the
 * camera view and the map swap places; the flight buttons reach the aircraft stand-in through the
 * mode's gates; the camera controls work the aircraft's camera; the status bar shows its state.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @Before
    public void agreed() {
        AgreedStart.start();
        ConnectionManager.instance = null;
    }

    /** The connect screen registers and connects the aircraft stand-in; its enter button opens the main screen. */
    private static CameraActivity openMainScreen() {
        DroneConnectActivity connect = Robolectric.buildActivity(DroneConnectActivity.class).setup().get();
        // The connection is broadcast half a second after the aircraft connects.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        connect.findViewById(R.id.enter_camera_view).performClick();
        Intent intent = shadowOf(connect).getNextStartedActivity();
        return Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
    }

    @Test
    public void opensOnWaypointModeAndSwitchesModes() {
        CameraActivity activity = openMainScreen();
        ModeManager modes = CameraActivity.getModeManager(activity);
        assertEquals(7, modes.modes.size());
        assertTrue(modes.getCurrentMode() instanceof WaypointMode);
        // Only the current mode's panel shows.
        for (int panel : new int[] {R.id.fpv_layout, R.id.hotpoint_layout, R.id.time_lapse_layout, R.id.follow_me_layout,
                R.id.panorama_layout, R.id.track_layout, R.id.waypoint_layout}) {
            assertEquals(panel == R.id.waypoint_layout, activity.findViewById(panel).getVisibility() == View.VISIBLE);
        }

        // Each mode is picked from the list under the mode button.
        for (int i = 0; i < modes.modes.size(); i++) {
            activity.findViewById(R.id.mode_layout).performClick();
            ((ListView) activity.modePopup.getContentView().findViewById(R.id.list)).performItemClick(null, i, 0);
            BaseMode mode = modes.modes.get(i);
            assertSame(mode, modes.getCurrentMode());
            assertEquals(mode.getModeEntry().getTitle(),
                    ((TextView) activity.findViewById(R.id.mode_name)).getText().toString());
        }

        // A click on the small map makes it the big view; a click on the small camera view swaps them back.
        assertEquals(ModeManager.ViewMode.CAMERA, modes.getViewMode());
        activity.binding.bigViewContainer.performClick();
        assertEquals(ModeManager.ViewMode.MAP, modes.getViewMode());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, activity.binding.bigViewContainer.getLayoutParams().width);
        activity.binding.previewViewContainer.performClick();
        assertEquals(ModeManager.ViewMode.CAMERA, modes.getViewMode());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, activity.binding.previewViewContainer.getLayoutParams().width);

        // Back on the waypoint mode, its video guide opens (until the video is watched); its wizard button shows the video online.
        activity.switchMode(modes.getWaypointMode());
        MaterialDialog wizard = (MaterialDialog) ShadowDialog.getLatestDialog();
        wizard.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        wizard.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(wizard.isShowing());
    }

    @Test
    public void takeOffAndReturnHomeReachTheAircraft() {
        CameraActivity activity = openMainScreen();
        activity.switchMode(CameraActivity.getModeManager(activity).getFpvMode());
        FlightController aircraft = ((Aircraft) DJISDKManager.getInstance().getProduct()).getFlightController();
        View takeOff = activity.findViewById(R.id.fpv_take_off_widget).findViewById(dji.ux.R.id.image_button_background);

        // Unpaid, the gate answers with the purchase offer and the aircraft stays down.
        takeOff.performClick();
        assertEquals(activity.getString(R.string.subscription),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).getText().toString());
        assertFalse(aircraft.getState().isFlying());

        // Paid (set here, by the test alone), the take-off slider lifts it; the return-home slider brings it home.
        SettingsStore.putBoolean(StringConstants.BASE_VIP_PURCHASED, true);
        takeOff.performClick();
        TakeOffSlider.slide();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(aircraft.getState().isFlying());
        // The status bar and the flight data panel show what the aircraft reports.
        FlightStatusBinding bar = activity.binding.stateBarContainer;
        assertEquals(String.valueOf(aircraft.getState().getSatelliteCount()), bar.gpsCountText.getText().toString());
        assertEquals(aircraft.getState().getFlightModeString(),
                ((TextView) bar.flightModeWidget.findViewById(dji.ux.R.id.textview_flight_mode_string)).getText().toString());
        assertEquals("1.2", activity.binding.compassContainer.mAltitude.getText().toString());
        assertEquals("m", activity.binding.compassContainer.mAltitudeUnit.getText().toString());

        View returnHome = activity.findViewById(R.id.fpv_return_home_widget).findViewById(dji.ux.R.id.image_button_background);
        returnHome.performClick();
        TakeOffSlider.slide();
        ShadowLooper.idleMainLooper();
        assertTrue(aircraft.getState().isGoingHome());

        // On its way home with the battery well charged (the gate reads the status bar's charge), the same button cancels the return at once.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(DJISDKManager.getInstance().getProduct().getBattery().getState().getChargeRemainingInPercent() + "%",
                activity.binding.stateBarContainer.aircraftBatteryText.getText().toString());
        Dialog confirm = ShadowDialog.getLatestDialog();
        returnHome.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(aircraft.getState().isGoingHome());
        assertSame(confirm, ShadowDialog.getLatestDialog());

        // Sent home again, it climbs to its return-home height, comes back over the home point and lands there.
        returnHome.performClick();
        TakeOffSlider.slide();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(Float.parseFloat(activity.binding.compassContainer.mAltitude.getText().toString()) > 20);
        ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS);
        assertFalse(aircraft.getState().isFlying());
        assertFalse(aircraft.getState().isGoingHome());
        assertEquals("0.0", activity.binding.compassContainer.mAltitude.getText().toString());
    }

    @Test
    public void preFlightWarningsListWhatIsWrongAndLeadToTheTakeOffConfirmation() {
        CameraActivity activity = openMainScreen();
        BaseMode mode = CameraActivity.getModeManager(activity).getFpvMode();
        activity.switchMode(mode);
        ((Aircraft) DJISDKManager.getInstance().getProduct()).getFlightController().getState().setSatelliteCount(6);
        int[] runs = {0};
        Function0<Unit> action = () -> {
            runs[0]++;
            return null;
        };

        mode.showPreFlightChecks(100, new ArrayList<>(Collections.singletonList("route crosses a river")), false, action);
        MaterialDialog warnings = (MaterialDialog) ShadowDialog.getLatestDialog();
        String text = ((TextView) warnings.findViewById(R.id.fly_warning_textview)).getText().toString();
        assertTrue(text.contains("route crosses a river"));
        assertTrue(text.contains(activity.getString(R.string.aircraft_low_gps_satellites, "6")));
        warnings.getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(0, runs[0]);

        // Starting anyway runs the action, then asks for the take-off slide with the height it will climb to.
        mode.showPreFlightChecks(100, new ArrayList<>(), false, action);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(1, runs[0]);
        assertNotNull(TakeOffSlider.find(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    @Test
    public void inFeetAnAircraftAboveTheStartHeightIsWarnedOfTheDescent() {
        CameraActivity activity = openMainScreen();
        BaseMode mode = CameraActivity.getModeManager(activity).getFpvMode();
        activity.switchMode(mode);
        SettingsStore.putString(StringConstants.UNIT_NAME_KEY, activity.getResources().getStringArray(R.array.unit_name)[1]);
        FlightController aircraft = ((Aircraft) DJISDKManager.getInstance().getProduct()).getFlightController();
        aircraft.getState().setSatelliteCount(6);
        aircraft.startTakeoff(null);
        aircraft.getState().getAircraftLocation().setAltitude(30);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // Hovering at 30 m, a start at 20 m (65 ft) comes down to it.
        mode.showPreFlightChecks(20, new ArrayList<>(), false, null);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(dji.ux.R.id.textview_dlg_desc)).getText().toString()
                .startsWith(activity.getString(R.string.aircraft_descent_warning)));
    }

    @Test
    public void emergencyConfirmRunsTheActionOnlyOnContinueAndCanBeTurnedOff() {
        CameraActivity activity = openMainScreen();
        BaseMode mode = CameraActivity.getModeManager(activity).getCurrentMode();
        View root = activity.findViewById(R.id.root_layout);
        int[] runs = {0};
        Function0<Unit> action = () -> {
            runs[0]++;
            return null; // as the waypoint start's action does: the dialog calls it as a Void function
        };

        mode.showRootDialog(action);
        root.findViewById(R.id.emergency_close).performClick();
        assertEquals(0, runs[0]);

        mode.showRootDialog(action);
        ((CheckBox) root.findViewById(R.id.emergency_checkbox)).setChecked(true);
        root.findViewById(R.id.emergency_continue).performClick();
        assertEquals(1, runs[0]);
        assertNull(root.findViewById(R.id.emergency_continue));

        // "Don't show again": the next time the action runs at once.
        mode.showRootDialog(action);
        assertNull(root.findViewById(R.id.emergency_continue));
        assertEquals(2, runs[0]);
    }

    @Test
    public void cameraControlsShootSwitchAndRecordOnTheAircraftCamera() throws InterruptedException {
        CameraActivity activity = openMainScreen();
        Camera camera = DJISDKManager.getInstance().getProduct().getCamera();
        View controls = activity.binding.CameraCapturePanel;
        View widget = controls.findViewById(dji.ux.R.id.widget_camera_capture);
        View shoot = widget.findViewById(dji.ux.R.id.image_button_background);

        // The capture button goes through the main screen's capture controller to the widget: the card takes a photo.
        shoot.performClick();
        waitFor(() -> camera.getPhotoCount() == 1);

        // The photo/video switch puts the camera in video mode, and the button's photo mark goes; the same button starts and stops recording.
        controls.findViewById(dji.ux.R.id.widget_camera_capture_switch).performClick();
        // The widget's next click acts on the state it heard (on a background thread), not the camera's: wait for both.
        waitFor(() -> KeyManager.getInstance().getValue(CameraKey.create(CameraKey.MODE)) == SettingsDefinitions.CameraMode.RECORD_VIDEO
                && heard(widget, "cameraMode") == SettingsDefinitions.CameraMode.RECORD_VIDEO);
        assertEquals(View.INVISIBLE, widget.findViewById(dji.ux.R.id.image_button_foreground_top).getVisibility());
        shoot.performClick();
        waitFor(() -> camera.isRecording() && (Boolean) heard(widget, "isRecording"));
        shoot.performClick();
        waitFor(() -> !camera.isRecording());
        assertEquals(1, camera.getPhotoCount());
    }

    @Test
    public void aRecordingToThePhoneStoppedBeforeItBeginsDoesNotStart() throws InterruptedException {
        SettingsStore.putBoolean(StringConstants.KEY_SHOOT_ON_PHONE, true);
        CameraActivity activity = openMainScreen();
        View widget = activity.findViewById(dji.ux.R.id.widget_camera_capture);
        View shoot = widget.findViewById(dji.ux.R.id.image_button_background);
        activity.binding.CameraCapturePanel.findViewById(dji.ux.R.id.widget_camera_capture_switch).performClick();
        waitFor(() -> heard(widget, "cameraMode") == SettingsDefinitions.CameraMode.RECORD_VIDEO);

        shoot.performClick();
        shoot.performClick(); // stopped within the half second before the recording begins
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, activity.recordState);

        shoot.performClick(); // the next press starts one
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, activity.recordState);
        Thread.sleep(500); // the encoder's thread starts
        shoot.performClick();
    }

    @Test
    public void aRecordingToThePhoneThatCannotBeWrittenIsNotHandedToTheGallery() throws InterruptedException {
        AgreedStart.startConnected();
        // The older connect screen's enter button (through its prompt) opens the older main screen, which records on the phone.
        ConnectActivity connect = Robolectric.buildActivity(ConnectActivity.class).setup().get();
        SharedPreUtil.saveBoolean("shot_on_phone", true);
        connect.findViewById(R.id.enter_camera_view).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.enter_camera).performClick();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, shadowOf(connect).getNextStartedActivity()).setup().get();
        View widget = activity.findViewById(dji.ux.R.id.widget_camera_capture);
        activity.findViewById(dji.ux.R.id.widget_camera_capture_switch).performClick();
        waitFor(() -> heard(widget, "cameraMode") == SettingsDefinitions.CameraMode.RECORD_VIDEO);

        assertTrue(new File(FileUtil.Companion.getRainbowVideoRawDir()).delete()); // the encoder cannot open its file
        widget.findViewById(dji.ux.R.id.image_button_background).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Object recorder = read(MainActivity.class, "mNoSDCardVideoRecord", activity);
        waitFor(() -> "".equals(read(NoSDCardVideoRecord.class, "mVideoFile", recorder))); // the encoder's thread starts and fails
        widget.findViewById(dji.ux.R.id.image_button_background).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .noneMatch(sent -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction())));
    }

    private static Object heard(View widget, String field) {
        return read(CameraCaptureWidget.class, field, widget);
    }

    private static Object read(Class<?> type, String field, Object of) {
        try {
            Field value = type.getDeclaredField(field);
            value.setAccessible(true);
            return value.get(of);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until the condition holds, or fails after 10 s (a busy machine is slow): the widgets act on a background
     * thread, and hear the camera's new state a moment after it changed, so the looper runs once more.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
        Thread.sleep(20);
        ShadowLooper.idleMainLooper();
    }

}
