/*
 * Drives the orbit mode of the main screen along two paths. In the first, a centre is tapped on
 * the map and saved under a typed name, and the test polls the mission store until the name
 * appears. Then, with the paid flag set and the account signed out, the start sequence runs twice.
 * The first run ends at a sign-in dialog with the flight info hidden. The second run shows the
 * flight info, yet the aircraft stays on the ground and the state stays NONE; stop then moves it
 * to STOP. In the second path, an orbit file is imported through the library's picker, then
 * checked in the store and on the map.
 */
package mobi.selrorex.drone.ui.home.hotpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import cn.rainbow.drone.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import dji.sdk.flightcontroller.FlightController;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.sdk.useraccount.UserAccountManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import mobi.selrorex.drone.TakeOffSlider;
import mobi.selrorex.drone.AgreedStart;
import mobi.selrorex.drone.data.LocalMission;
import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.data.mission.MissionDataSource;
import mobi.selrorex.drone.ui.home.CameraActivity;

import unnamed.GeoPoint;
import unnamed.SettingsStore;
import unnamed.StringConstants;

/**
 * The orbit mode, picked on the main screen: a centre tapped on the map and saved to the library;
 * its start asks whoever is not signed in to sign in, then (paid, by the test) runs through the
 * orbit's summary, the pre-flight warnings and the take-off slider to the app-flown orbit, whose
 * native signature gate (Encoder.nativeInit) stays shut: the aircraft is not flown. Stop ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class HotpointModeTest {

    @Before
    public void connected() {
        AgreedStart.startConnected();
    }

    @Test
    public void tappedOrbitIsSavedAndItsStartStopsAtTheSignatureGate() throws Exception {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        HotpointMode hotpoint = (HotpointMode) CameraActivity.getModeManager(activity).getHotpointMode();
        activity.switchMode(hotpoint);
        // Advances the looper's clock by 300 ms instead of only draining it, so delayed posts also
        // run before the map is tapped.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // the aircraft's state reports

        // Puts the centre 0.0004 degrees of latitude (about 44 m) north of the aircraft's start
        // point, so the centre differs from the take-off spot.
        GeoPoint centre = new GeoPoint(FlightController.START_LATITUDE + 0.0004, FlightController.START_LONGITUDE);
        hotpoint.onMapClick(centre);
        assertEquals(centre.latitude, hotpoint.getHotpointCoordinate().latitude, 1e-9);
        assertEquals(centre.longitude, hotpoint.getHotpointCoordinate().longitude, 1e-9);

        hotpoint.rootLayout.findViewById(R.id.hotpoint_btn_save).performClick();
        MaterialDialog save = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.mission_name)).setText("orbit one");
        save.getActionButton(DialogAction.POSITIVE).performClick();
        List<?> saved = null;
        // The save completes off the main thread, so the store is re-queried up to 100 times, 20
        // ms apart. Each pass blocks on the query's first emission.
        for (int i = 0; i < 100 && (saved == null || saved.isEmpty()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            saved = new MissionDataSource(activity).loadMissions(LocalMissionManager.MissionType.HOTPOINT_MISSION, false).blockingFirst();
        }
        // The saved mission's path holds the name typed into the dialog.
        assertEquals("orbit one", ((LocalMission) saved.get(0)).getPath());

        SettingsStore.putBoolean(StringConstants.BASE_VIP_PURCHASED, true); // paid, by the tests alone
        // The empty callback ignores the logout result; the first start below relies on no account
        // being signed in.
        UserAccountManager.getInstance().logoutOfDJIUserAccount(error -> { }); // signed out again
        slideToStart(hotpoint);
        // The flight info stays hidden because the sign-in dialog cuts the start sequence short.
        assertEquals(View.GONE, hotpoint.flyMissionInfo.getVisibility());
        Dialog login = ShadowDialog.getLatestDialog(); // nobody signed in: asked to sign in
        login.findViewById(R.id.login_button).performClick();
        ShadowLooper.idleMainLooper();

        slideToStart(hotpoint); // signed in now
        assertEquals(View.VISIBLE, hotpoint.flyMissionInfo.getVisibility());
        FlightController aircraft = ((Aircraft) DJISDKManager.getInstance().getProduct()).getFlightController();
        // Even after a full second start, the aircraft is not flying and missionState is still
        // NONE.
        assertFalse(aircraft.getState().isFlying());
        assertEquals(HotpointMode.MissionState.NONE, hotpoint.missionState);

        hotpoint.rootLayout.findViewById(R.id.stop_hotpoint).performClick();
        assertEquals(HotpointMode.MissionState.STOP, hotpoint.missionState);
    }

    @Test
    public void missionFilePickedThroughTheLibraryIsStoredAndOpened() throws Exception {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        HotpointMode hotpoint = (HotpointMode) CameraActivity.getModeManager(activity).getHotpointMode();
        activity.switchMode(hotpoint);
        ShadowLooper.idleMainLooper();

        // the library's import menu, its mission file entry: the system file picker
        hotpoint.rootLayout.findViewById(R.id.hotpoint_btn_import).performClick();
        // The mission list dialog is built asynchronously, so the field is polled until set, for
        // up to about 2 s.
        for (int i = 0; i < 100 && hotpoint.missionListDialog == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        hotpoint.missionListDialog.findViewById(R.id.mission_file_import_enter).performClick();
        // The import entry opens a popup window; its task text view is the mission file entry,
        // which launches the picker for a result.
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popupWindow_textview_task).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();

        // an orbit's mission file, picked
        double lat = FlightController.START_LATITUDE + 0.0004, lng = FlightController.START_LONGITUDE;
        // Written under the cache dir so FileProvider can give it a content Uri under the app's
        // provider authority.
        File shared = new File(activity.getCacheDir(), "pond orbit");
        // The JSON uses the same centre offset as the first test, with altitude 50, radius 30 and
        // speed 5.
        Files.write(shared.toPath(), ("{\"name\":\"pond orbit\",\"latitude\":" + lat + ",\"longitude\":" + lng
                + ",\"altitude\":50,\"radius\":30,\"speed\":5}").getBytes(StandardCharsets.UTF_8));
        Uri file = FileProvider.getUriForFile(activity, "cn.rainbow.drone.fileprovider", shared);
        // Hands the file's Uri to the activity as if the picker had returned RESULT_OK.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(file));
        // Waits until the imported latitude is shown. The exact != comparison holds because a
        // double read back from its own decimal string is unchanged.
        for (int i = 0; i < 100 && (hotpoint.getHotpointCoordinate() == null || hotpoint.getHotpointCoordinate().latitude != lat); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        // stored in the library under its file's name, and its orbit on the map
        List<?> saved = new MissionDataSource(activity).loadMissions(LocalMissionManager.MissionType.HOTPOINT_MISSION, false).blockingFirst();
        // Matches by name among all stored orbits, since the store may hold others.
        assertTrue(saved.stream().anyMatch(mission -> "pond orbit".equals(((LocalMission) mission).getPath())));
        assertEquals(lat, hotpoint.getHotpointCoordinate().latitude, 1e-9);
        assertEquals(lng, hotpoint.getHotpointCoordinate().longitude, 1e-9);
    }

    /**
     * Runs the start sequence that both runs in the first test share: the summary, its start
     * button, the warning dialog's positive button, then the take-off slider. It assumes
     * flightPlanDialog is set during the start button's click. The final drain lets the caller see
     * the outcome.
     */
    private static void slideToStart(HotpointMode hotpoint) {
        hotpoint.startButton.performClick(); // the orbit's summary
        hotpoint.flightPlanDialog.findViewById(R.id.start_button).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick(); // the pre-flight warnings
        TakeOffSlider.slide(); // slid to take off
        ShadowLooper.idleMainLooper();
    }
}
