package mobi.selrorex.drone.ui.home.waypoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import cn.rainbow.drone.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.base.dataModel.RainbowWaypointActionType;
import com.example.base.dataModel.RainbowWaypointMissionFinishedAction;
import com.example.base.dataModel.RainbowWaypointMissionHeadingMode;

import dji.common.model.LocationCoordinate2D;
import dji.common.product.Model;
import dji.sdk.flightcontroller.FlightController;
import dji.common.mission.waypoint.WaypointAction;
import dji.common.mission.waypoint.WaypointActionType;
import dji.common.mission.waypoint.WaypointMissionFinishedAction;
import dji.common.mission.waypoint.WaypointMissionHeadingMode;
import dji.common.mission.waypoint.WaypointMissionState;
import dji.sdk.mission.MissionControl;
import dji.sdk.mission.waypoint.WaypointMissionOperator;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import mobi.selrorex.drone.TakeOffSlider;
import mobi.selrorex.drone.AgreedStart;
import mobi.selrorex.drone.data.LocalMission;
import mobi.selrorex.drone.data.WaypointMission;
import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.data.mission.MissionDataSource;
import mobi.selrorex.drone.ui.dialog.MissionLibraryTest;
import mobi.selrorex.drone.ui.dialog.MissionListPanel;
import mobi.selrorex.drone.ui.home.CameraActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.GeoPoint;
import unnamed.SettingsStore;
import unnamed.StringConstants;
import unnamed.WaypointActionEntry;

/**
 * The waypoint mission: points tapped on the map, one deleted in its dialog, one dragged, one given an altitude and a gimbal
 * pitch picked from the action list in its dialog, the finish action and heading set in the mission settings, saved and read back,
 * then started through the start dialog, the pre-flight warnings and the take-off slider: unpaid, the
 * subscription gate stays shut and the aircraft gets no mission, and the saved mission doesn't open from the library; paid
 * (set by the test), it opens onto the map with its settings, is uploaded with them, started and flown to its end, where it
 * lands; started again, the running panel's
 * stop stops it on the aircraft.
 */
@RunWith(RobolectricTestRunner.class)
public class WaypointMissionTest {

    @Before
    public void connected() {
        AgreedStart.startConnected();
    }

    @Test
    public void tappedRouteIsSavedAndFlownOncePaid() throws Exception {
        WaypointMode mode = openWaypointRoute();
        CameraActivity activity = (CameraActivity) mode.activity;
        double lat = FlightController.START_LATITUDE, lng = FlightController.START_LONGITUDE;
        mode.onMapClick(new GeoPoint(lat + 0.0005, lng));
        mode.onMapClick(new GeoPoint(lat + 0.0007, lng + 0.0002));
        mode.onMapClick(new GeoPoint(lat + 0.0005, lng + 0.0005));
        mode.onMarkerClick(mode.formatWaypointLabel(2)); // the middle point's dialog: deleted
        mode.waypointEditor.findViewById(R.id.delete).performClick();
        assertEquals(2, mode.waypoints.size());
        assertEquals(lng, mode.waypoints.get(mode.formatWaypointLabel(1)).getPosition().getLongitude(), 1e-9);
        assertEquals(lng + 0.0005, mode.waypoints.get(mode.formatWaypointLabel(2)).getPosition().getLongitude(), 1e-9);
        mode.onMarkerDragEnd(mode.formatWaypointLabel(2), new GeoPoint(lat + 0.001, lng + 0.0005));
        mode.onMarkerClick(mode.formatWaypointLabel(2)); // the point's dialog: 50 m and a photo
        WaypointEditor point = mode.waypointEditor;
        point.altitudeSeekBar.setProgress(100 + 50);
        Shadows.shadowOf(point.altitudeSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(point.altitudeSeekBar);
        point.findViewById(R.id.add_action).performClick(); // and an action, picked from the list as a gimbal pitch of -45 degrees
        ViewGroup action = (ViewGroup) point.actionContainer.getChildAt(point.actionContainer.getChildCount() - 1);
        ((Spinner) action.findViewById(R.id.action_spinner)).setSelection(RainbowWaypointActionType.GIMBAL_PITCH.ordinal(), false);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // told on the next layout
        ((EditText) action.findViewById(R.id.action_edit)).setText("-45");
        point.applyButton.performClick();
        mode.missionSettingsButton.performClick(); // the mission settings: land at the end, initial heading
        WaypointSettingDialog settings = mode.waypointSettingDialog;
        settings.finishActionSpinner.setSelection(RainbowWaypointMissionFinishedAction.AUTO_LAND.ordinal(), false);
        settings.headModeSpinner.setSelection(RainbowWaypointMissionHeadingMode.USING_INITIAL_DIRECTION.ordinal(), false);
        settings.seekSpeed.setProgress(80); // 8 m/s
        settings.findViewById(R.id.close).performClick();

        mode.saveButton.performClick(); // the save button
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
        WaypointMission read = (WaypointMission) mode.currentMission;
        assertEquals(2, read.getWaypoints().size());
        assertEquals(lat + 0.001, read.getWaypoints().get(1).getLatitude(), 1e-9);

        slideToStart(mode);
        MaterialDialog subscribe = (MaterialDialog) ShadowDialog.getLatestDialog(); // unpaid, and no free flight offered (FlyTracker.needsReview)
        assertEquals(activity.getString(R.string.subscription), subscribe.getTitleView().getText().toString());
        assertNull(MissionControl.getInstance().getWaypointMissionOperator().getLoadedMission());
        assertFalse(((Aircraft) DJISDKManager.getInstance().getProduct()).getFlightController().getState().isFlying());

        subscribe.dismiss();
        openFromLibrary(mode, "two points"); // unpaid and no trial under way: refused, the map left empty
        assertEquals(activity.getString(R.string.connect_warn), ShadowToast.getTextOfLatestToast());
        assertEquals(0, mode.waypoints.size());
        mode.missionSettingsButton.performClick(); // other settings meanwhile
        mode.waypointSettingDialog.finishActionSpinner.setSelection(RainbowWaypointMissionFinishedAction.GO_HOME.ordinal(), false);
        mode.waypointSettingDialog.seekSpeed.setProgress(30);
        mode.waypointSettingDialog.findViewById(R.id.close).performClick();
        assertEquals(RainbowWaypointMissionFinishedAction.GO_HOME, mode.flightPathConfig.finishedAction);
        SettingsStore.putBoolean(StringConstants.BASE_VIP_PURCHASED, true); // paid, by the tests alone
        openFromLibrary(mode, "two points"); // the saved points back on the map, with their settings
        assertEquals(2, mode.waypoints.size());
        assertEquals("2", mode.waypointTotalText.getText().toString());
        assertEquals("76", mode.editMissionDistanceText.getText().toString()); // metres from the first point to the second
        assertEquals(8f, mode.flightPathConfig.autoFlightSpeed, 0.01);
        assertEquals(RainbowWaypointMissionFinishedAction.AUTO_LAND, mode.flightPathConfig.finishedAction);
        slideToStart(mode); // signed in: the connect screen's first launch logs in
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // started three seconds after the upload
        WaypointMissionOperator operator = MissionControl.getInstance().getWaypointMissionOperator();
        dji.common.mission.waypoint.WaypointMission uploaded = operator.getLoadedMission();
        assertEquals(2, uploaded.getWaypointCount());
        LocationCoordinate2D first = uploaded.getWaypointList().get(0).coordinate, second = uploaded.getWaypointList().get(1).coordinate;
        assertEquals(0.0005, second.getLatitude() - first.getLatitude(), 1e-6); // the saved points, off the map's datum
        assertEquals(0.0005, second.getLongitude() - first.getLongitude(), 1e-6);
        assertEquals(read.getWaypoints().get(0).getWaypoint().height, uploaded.getWaypointList().get(0).altitude, 0.01);
        assertEquals(50f, uploaded.getWaypointList().get(1).altitude, 0.01);
        assertEquals(8f, uploaded.getAutoFlightSpeed(), 0.01);
        List<WaypointAction> actions = uploaded.getWaypointList().get(1).waypointActions;
        assertEquals(2, actions.size()); // the gimbal pitch, then the photo
        assertEquals(WaypointActionType.GIMBAL_PITCH, actions.get(0).actionType);
        assertEquals(-45, actions.get(0).actionParam);
        assertEquals(WaypointMissionFinishedAction.AUTO_LAND, uploaded.getFinishedAction());
        assertEquals(WaypointMissionHeadingMode.USING_INITIAL_DIRECTION, uploaded.getHeadingMode());
        assertEquals(WaypointMissionState.EXECUTING, operator.getCurrentState());

        for (int i = 0; i < 120 && operator.getCurrentState() == WaypointMissionState.EXECUTING; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // flown to the last point, where it lands
        }
        assertEquals("2/2", mode.progressText.getText().toString());
        assertFalse(mode.active); // the screen is free for the next flight

        slideToStart(mode);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(WaypointMissionState.EXECUTING, operator.getCurrentState());
        mode.stopWaypointButton.performClick(); // the running panel's stop
        ShadowLooper.idleMainLooper();
        assertEquals(WaypointMissionState.READY_TO_UPLOAD, operator.getCurrentState()); // stopped on the aircraft
        assertEquals(AbstractWaypointMode.WayPointState.STOP, mode.waypointState);
    }

    /**
     * The add-point panel's revoke takes back the aircraft's place it added; the aircraft refuses the
     * one-point route left at upload, and the screen says the mission failed to load.
     */
    @Test
    public void onePointRouteIsRefusedByTheAircraft() {
        WaypointMode mode = openWaypointRoute();
        double lat = FlightController.START_LATITUDE + 0.0005;
        mode.onMapClick(new GeoPoint(lat, FlightController.START_LONGITUDE));
        mode.addPointEnterLayout.performClick(); // the add-point panel
        mode.addPointAddLayout.performClick(); // adds the aircraft's place
        assertEquals(2, mode.waypoints.size());
        mode.addPointRevokeLayout.performClick(); // revoke
        assertEquals(1, mode.waypoints.size());
        assertEquals(lat, mode.waypoints.get(mode.formatWaypointLabel(1)).getPosition().getLatitude(), 1e-9);
        mode.addPointCompleteLayout.performClick(); // done: it offers to save
        ShadowDialog.getLatestDialog().dismiss();
        SettingsStore.putBoolean(StringConstants.BASE_VIP_PURCHASED, true); // paid, by the tests alone
        mode.startButton.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick(); // flown unsaved
        slideFromStartDialog(mode);
        assertNull(MissionControl.getInstance().getWaypointMissionOperator().getLoadedMission());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(mode.activity.getString(R.string.mission_load_failed)));
    }

    /** The point's latitude, cleared in its dialog and confirmed: the screen asks for a valid value and the point stays. */
    @Test
    public void clearedLatitudeLeavesThePointInPlace() {
        WaypointMode mode = openWaypointRoute();
        double lat = FlightController.START_LATITUDE + 0.0005;
        mode.onMapClick(new GeoPoint(lat, FlightController.START_LONGITUDE));
        mode.onMarkerClick(mode.formatWaypointLabel(1)); // the point's dialog
        mode.waypointEditor.latitudeValueText.performClick(); // its latitude
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) Shadows.shadowOf(input).getView()).setText("");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(); // the button's handler
        assertEquals(mode.activity.getString(R.string.input_legal_value), ShadowToast.getTextOfLatestToast());
        assertEquals(lat, mode.waypoints.get(mode.formatWaypointLabel(1)).getPosition().getLatitude(), 1e-9);
    }

    /** A gimbal pitch typed key by key, its minus sign first: the point's action takes -45. */
    @Test
    public void gimbalPitchTypedSignFirstIsTaken() {
        WaypointMode mode = openWaypointRoute();
        mode.onMapClick(new GeoPoint(FlightController.START_LATITUDE + 0.0005, FlightController.START_LONGITUDE));
        mode.onMarkerClick(mode.formatWaypointLabel(1)); // the point's dialog
        WaypointEditor point = mode.waypointEditor;
        point.findViewById(R.id.add_action).performClick();
        ViewGroup action = (ViewGroup) point.actionContainer.getChildAt(point.actionContainer.getChildCount() - 1);
        ((Spinner) action.findViewById(R.id.action_spinner)).setSelection(RainbowWaypointActionType.GIMBAL_PITCH.ordinal(), false);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // told on the next layout
        EditText pitch = action.findViewById(R.id.action_edit);
        pitch.setText("-");
        pitch.append("45");
        List<WaypointActionEntry> actions = mode.waypoints.get(mode.formatWaypointLabel(1)).getDetail().actions;
        assertEquals(-45, actions.get(actions.size() - 1).count);
    }

    /** One-click panorama on a point that has an action: the dialog shows one row for each of the point's new actions. */
    @Test
    public void panoramaReplacesTheActionRows() {
        WaypointMode mode = openWaypointRoute();
        mode.onMapClick(new GeoPoint(FlightController.START_LATITUDE + 0.0005, FlightController.START_LONGITUDE));
        mode.onMarkerClick(mode.formatWaypointLabel(1)); // the point's dialog, with an action
        WaypointEditor point = mode.waypointEditor;
        point.findViewById(R.id.add_action).performClick();
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // rows reported once laid out, as on a device
        try {
            point.findViewById(R.id.action_pano).performClick(); // one-click panorama, confirmed
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
        assertEquals(mode.waypoints.get(mode.formatWaypointLabel(1)).getDetail().actions.size(), point.actionContainer.getChildCount());
    }

    /** One-click panorama on two points, then a gimbal pitch of the second changed: the first keeps its own. */
    @Test
    public void panoramaActionsAreThePointsOwn() {
        WaypointMode mode = openWaypointRoute();
        mode.onMapClick(new GeoPoint(FlightController.START_LATITUDE + 0.0005, FlightController.START_LONGITUDE));
        mode.onMapClick(new GeoPoint(FlightController.START_LATITUDE + 0.0007, FlightController.START_LONGITUDE));
        mode.onMarkerClick(mode.formatWaypointLabel(1)); // the first point's dialog
        WaypointEditor point = mode.waypointEditor;
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // rows reported once laid out, as on a device
        try {
            point.findViewById(R.id.action_pano).performClick();
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            point.findViewById(R.id.next).performClick(); // the second point, the same
            point.findViewById(R.id.action_pano).performClick();
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
        ((EditText) point.actionContainer.getChildAt(1).findViewById(R.id.action_edit)).setText("-20"); // its first gimbal pitch
        assertEquals(-20, mode.waypoints.get(mode.formatWaypointLabel(2)).getDetail().actions.get(1).count);
        assertEquals(0, mode.waypoints.get(mode.formatWaypointLabel(1)).getDetail().actions.get(1).count);
    }

    /** On a Mavic Mini (8 m/s normal, 13 m/s top speed) the mission settings take 10 m/s without a warning that it is too fast. */
    @Test
    public void routeSpeedWithinTheModelsTopSpeedIsNotWarnedOf() {
        DJISDKManager.connectedModel = Model.MAVIC_MINI;
        try {
            AgreedStart.startConnected();
            WaypointMode mode = openWaypointRoute();
            mode.missionSettingsButton.performClick();
            int toasts = ShadowToast.shownToastCount();
            mode.waypointSettingDialog.seekSpeed.setProgress(100); // 10 m/s
            assertEquals(toasts, ShadowToast.shownToastCount());
        } finally {
            DJISDKManager.connectedModel = Model.MAVIC_2_PRO;
        }
    }

    /** The last of two points picked as the start point is still picked when the mission settings open again. */
    @Test
    public void lastPointAsStartPointIsKept() {
        WaypointMode mode = openWaypointRoute();
        mode.onMapClick(new GeoPoint(FlightController.START_LATITUDE + 0.0005, FlightController.START_LONGITUDE));
        mode.onMapClick(new GeoPoint(FlightController.START_LATITUDE + 0.0007, FlightController.START_LONGITUDE));
        mode.missionSettingsButton.performClick();
        mode.waypointSettingDialog.startPointSpinner.setSelection(1, false);
        mode.waypointSettingDialog.findViewById(R.id.close).performClick();
        mode.missionSettingsButton.performClick(); // opened again and closed
        assertEquals(1, mode.waypointSettingDialog.startPointSpinner.getSelectedItemPosition());
        mode.waypointSettingDialog.findViewById(R.id.close).performClick();
        assertEquals(2, mode.flightPathConfig.repeatTimes);
    }

    /** The mission settings' speed bar moved to 8 m/s: its label reads 8.0 m/s. */
    @Test
    public void speedLabelReadsTheSpeed() {
        WaypointMode mode = openWaypointRoute();
        mode.missionSettingsButton.performClick();
        mode.waypointSettingDialog.seekSpeed.setProgress(80);
        assertEquals("8.0" + mode.activity.getString(R.string.ms_unit), mode.waypointSettingDialog.flightSpeed.getText().toString());
    }

    private static WaypointMode openWaypointRoute() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        WaypointMode mode = (WaypointMode) CameraActivity.getModeManager(activity).getCurrentMode();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // the aircraft's state reports
        mode.routeModeDialog.routeGridView.performItemClick(null, 0, 0); // the plain waypoint route
        ShadowLooper.idleMainLooper();
        return mode;
    }

    /** The waypoint panel's import button, then the mission's row in the library. */
    private static void openFromLibrary(WaypointMode mode, String name) throws InterruptedException {
        mode.importButton.performClick();
        MissionListPanel library = mode.missionDialog;
        MissionLibraryTest.waitFor(() -> MissionLibraryTest.item(library, name) != null);
        library.onMissionItemClick(MissionLibraryTest.item(library, name));
        for (int i = 0; i < 50; i++) { // read in the background
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private static void slideToStart(WaypointMode mode) {
        mode.startButton.performClick(); // opens the start dialog
        slideFromStartDialog(mode);
    }

    private static void slideFromStartDialog(WaypointMode mode) {
        ViewGroup root = (ViewGroup) mode.progressController.getParent();
        mode.progressController.findViewById(R.id.start_button).performClick();
        root.getChildAt(root.getChildCount() - 1).findViewById(R.id.emergency_continue).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick(); // the pre-flight warnings
        TakeOffSlider.slide(); // slid to take off
        ShadowLooper.idleMainLooper();
    }
}
