package mobi.selrorex.drone.util;

import static mobi.selrorex.drone.ui.dialog.MissionLibraryTest.item;
import static mobi.selrorex.drone.ui.dialog.MissionLibraryTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.rainbow.drone.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import mobi.selrorex.drone.AgreedStart;
import mobi.selrorex.drone.cloud.CloudWebActivity;
import mobi.selrorex.drone.data.LocalMission;
import mobi.selrorex.drone.data.WaypointMission;
import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.data.mission.MissionDataSource;
import mobi.selrorex.drone.ui.dialog.KmzDialogHelper;
import mobi.selrorex.drone.ui.dialog.MissionListPanel;
import mobi.selrorex.drone.ui.home.CameraActivity;
import mobi.selrorex.drone.ui.home.waypoint.WaypointMode;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CloudMissionServer;

import unnamed.CloudMission;

/** Cloud missions: the mission list's cloud tab lists what the user planned on the web, from the cloud service, downloads one and opens it, opens web route planning; the KMZ tab exports one as KMZ, behind its gate. */
@RunWith(RobolectricTestRunner.class)
public class CloudMissionsTest {
    CloudMissionServer server;

    @Before
    public void pointAtServer() throws Exception {
        AgreedStart.start();
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), "android_id", "device-1");
        serve(0);
    }

    /** A cloud service that gives each user the free count, and the app's cloud_url setting pointed at it. */
    void serve(int freeCount) throws Exception {
        if (server != null) {
            server.close();
        }
        server = new CloudMissionServer(freeCount);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(MissionCloudClient.CLOUD_URL_KEY, server.url()).commit();
    }

    /** A waypoint route as the web planner keeps it: a point every hundred metres northward. */
    static JSONObject route(String name, int points) throws Exception {
        JSONArray wayPoints = new JSONArray();
        for (int i = 0; i < points; i++) {
            wayPoints.put(new JSONObject().put("position", i + 1).put("latitude", 22.5 + i * 0.001).put("longitude", 113.9).put("altitude", 50)
                    .put("camera_point", -1).put("heading", 0).put("gimbal_pitch", -90).put("radius", 0).put("actions", new JSONArray()));
        }
        return new JSONObject().put("name", name).put("route_type", 0).put("toStartPointSpeed", 5).put("path_mode", 0)
                .put("start_point", 1).put("pitch_mode", 0).put("heading_mode", 0).put("speed", 5).put("finish_action", 0)
                .put("way_point", wayPoints).put("camera_point", new JSONArray());
    }

    /** The camera screen's waypoint mode with its mission list open on the given tab. */
    static MissionListPanel missionTab(WaypointMode mode, int tab) {
        mode.importButton.performClick(); // the waypoint panel's import button
        MissionListPanel panel = mode.missionDialog;
        panel.findViewById(tab).performClick();
        return panel;
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void cloudTabListsTheUsersWebMissions() throws Exception {
        String user = MissionCloudClient.getUserId();
        assertEquals("device-1", user);
        server.addMission(user, "m-1", 0, new JSONObject().put("name", "Orchard").put("route_type", 0));
        server.addMission("someone-else", "m-2", 0, new JSONObject().put("name", "Not mine").put("route_type", 0));

        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        MissionListPanel panel = missionTab((WaypointMode) CameraActivity.getModeManager(activity).getCurrentMode(), R.id.mission_web);

        waitFor(() -> item(panel, "Orchard") != null);
        assertEquals(MissionListPanel.CurrentInterface.Cloud, panel.currentInterface);
        assertTrue(item(panel, "Not mine") == null);
    }

    @Test
    public void creatingACloudMissionOpensWebRoutePlanningOnTheServer() throws Exception {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        WaypointMode mode = (WaypointMode) CameraActivity.getModeManager(activity).getCurrentMode();
        mode.importButton.performClick(); // the waypoint panel's import button
        mode.missionDialog.findViewById(R.id.mission_web).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent planner = shadowOf(activity).getNextStartedActivity();
        assertEquals(CloudWebActivity.class.getName(), planner.getComponent().getClassName());
        CloudWebActivity web = Robolectric.buildActivity(CloudWebActivity.class, planner).setup().get();
        String page = shadowOf(web.webView).getLastLoadedUrl();
        assertTrue(page.startsWith(server.url() + "/plan?data="));
        assertEquals(200, ((HttpURLConnection) new URL(page).openConnection()).getResponseCode()); // the stand-in serves it
    }

    /** Picks the web import from the waypoint panel's import menu. */
    static MissionListPanel webImport(CameraActivity activity, WaypointMode mode) {
        mode.importButton.performClick(); // the waypoint panel's import button
        MissionListPanel panel = mode.missionDialog;
        panel.findViewById(R.id.mission_file_import_enter).performClick();
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popupWindow_textview_web).performClick();
        return panel;
    }

    static Dialog exportDialog(Activity activity) throws InterruptedException {
        ShadowDialog.reset();
        LocalMission mission = new LocalMission("Field A", 0L, LocalMissionManager.MissionType.WAYPOINT_MISSION);
        new KmzDialogHelper().exportMission(activity, activity.findViewById(android.R.id.content), mission, "device-1");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void kmzExportIsGatedByTheFreeCountWhileUnpaid() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // no free export left and not paid: the purchase prompt instead of the export settings
        MaterialDialog purchase = (MaterialDialog) exportDialog(activity);
        assertTrue(purchase.getContentView().getText().toString().startsWith(activity.getString(R.string.please_go_and_purchase)));

        serve(2);
        Dialog settings = exportDialog(activity);
        assertEquals(activity.getString(R.string.kmz_count) + 2, ((TextView) settings.findViewById(R.id.textview_kmz_count)).getText().toString());
    }

    @Test
    public void aCloudMissionIsDownloadedToTheCloudFolderAndOpens() throws Exception {
        serve(1);
        server.addMission(MissionCloudClient.getUserId(), "m-1", 0, route("Orchard", 3));
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        WaypointMode mode = (WaypointMode) CameraActivity.getModeManager(activity).getCurrentMode();
        MissionListPanel panel = missionTab(mode, R.id.mission_web);
        waitFor(() -> item(panel, "Orchard") != null);

        ShadowDialog.reset();
        panel.onMissionItemClick(item(panel, "Orchard"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.cloud_kml) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.cloud_kml).performClick();

        // saved in the user's cloud folder, then opened in the waypoint mode
        waitFor(() -> mode.currentMission instanceof WaypointMission);
        assertTrue(new File(LocalMissionManager.getInstance(activity).getMissionDir(LocalMissionManager.MissionType.WAYPOINT_MISSION, true), "Orchard").exists());
        WaypointMission opened = (WaypointMission) mode.currentMission;
        assertEquals(3, opened.getWaypoints().size());
        assertEquals(22.502, opened.getWaypoints().get(2).getLatitude(), 1e-9);
        assertEquals(3, mode.waypoints.size()); // and put on the map
    }

    /** The import menu's web import syncs the one cloud mission kept here: its progress is shown (one done, none failed), then the progress closes. */
    @Test
    public void aWebImportOfOneMissionShowsItsProgressThenCloses() throws Exception {
        server.addMission(MissionCloudClient.getUserId(), "m-1", 0, route("Orchard", 3));
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        WaypointMode mode = (WaypointMode) CameraActivity.getModeManager(activity).getCurrentMode();
        new MissionDataSource(activity).writeMission("Orchard", route("Orchard", 3).toString(), LocalMissionManager.MissionType.WAYPOINT_MISSION, false, true).blockingFirst();
        MissionListPanel panel = webImport(activity, mode);

        waitFor(() -> panel.progressPopup != null && !panel.progressPopup.isShowing());
        assertEquals("1", panel.successCountView.getText().toString());
        assertEquals("0", panel.failCountView.getText().toString());
    }

    /** A land patch mission kept here is matched by its type to the cloud one of the same name, and the web import syncs it (one done). */
    @Test
    public void aWebImportSyncsALandPatchMissionKeptHere() throws Exception {
        LocalMissionManager.MissionType landPatch = LocalMissionManager.MissionType.LAND_PATCH_MISSION;
        server.addMission(MissionCloudClient.getUserId(), "m-1", 0, route("Patch", 3).put("route_type", landPatch.ordinal()));
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        WaypointMode mode = (WaypointMode) CameraActivity.getModeManager(activity).getCurrentMode();
        new MissionDataSource(activity).writeMission("Patch", route("Patch", 3).toString(), landPatch, false, true).blockingFirst();
        MissionListPanel panel = webImport(activity, mode);

        waitFor(() -> panel.progressPopup != null && !panel.progressPopup.isShowing());
        assertEquals("1", panel.successCountView.getText().toString());
    }

    /** A web import whose missions kept here cannot be listed (a file stands where the orbit missions' folder belongs) says that it failed. */
    @Test
    public void aWebImportThatCannotListTheMissionsKeptHereSaysItFailed() throws Exception {
        server.addMission(MissionCloudClient.getUserId(), "m-1", 0, route("Orchard", 3));
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        WaypointMode mode = (WaypointMode) CameraActivity.getModeManager(activity).getCurrentMode();
        File folder = new File(LocalMissionManager.getInstance(activity).getMissionDir(LocalMissionManager.MissionType.HOTPOINT_MISSION, true));
        assertTrue(folder.delete() && folder.createNewFile());
        MissionListPanel panel = webImport(activity, mode);

        waitFor(() -> (activity.getString(R.string.fail) + -1).equals(ShadowToast.getTextOfLatestToast()));
        folder.delete(); // the folder comes back on its next use, for the tests that follow
    }

    @Test
    public void aCloudMissionIsExportedAsKmzInPartsOfTheChosenCount() throws Exception {
        serve(1);
        server.addMission(MissionCloudClient.getUserId(), "m-1", 0, route("Orchard", 250));
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        WaypointMode mode = (WaypointMode) CameraActivity.getModeManager(activity).getCurrentMode();
        // the KMZ folders are static, set in the first test that ran in this sandbox: point them at this test's files folder
        MissionCloudClient.kmzWorkDir = MissionCloudClient.kmzDir = StorageUtils.Companion.getExternalFilesPath();
        MissionCloudClient.kmzHistoryDir = MissionCloudClient.kmzWorkDir + File.separator + "kmzHistory";
        MissionListPanel panel = missionTab(mode, R.id.mission_kmz);
        waitFor(() -> item(panel, "Orchard") != null);

        ShadowDialog.reset();
        panel.onMissionItemClick(item(panel, "Orchard"));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner count = settings.findViewById(R.id.countSpinner);
        assertEquals("300", count.getSelectedItem()); // the first model's count
        count.setSelection(0);
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // 250 points in parts of 200: the second part, 50 points, is picked
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        RecyclerView parts = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview_kmz_grouping);
        waitFor(() -> parts.getChildCount() == 2);
        parts.getChildAt(1).performClick();

        File kmz = new File(MissionCloudClient.kmzHistoryDir, "Orchard");
        assertTrue(kmz.exists());
        try (ZipFile zip = new ZipFile(kmz)) {
            ZipEntry route = zip.stream().filter(entry -> entry.getName().endsWith("template.kml")).findFirst().get();
            assertEquals(new File(MissionCloudClient.kmzDir).getName() + "/template.kml", route.getName()); // the folder is kept
            String kml = new String(zip.getInputStream(route).readAllBytes(), StandardCharsets.UTF_8);
            assertEquals(50, kml.split("<Placemark>").length - 1);
            assertTrue(kml.contains("<coordinates>113.9,22.7</coordinates>")); // point 201
        }
        // the copy over the other flight app's route
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.select_correct_kmz_file), ShadowToast.getTextOfLatestToast());
    }

    /** A web route whose last waypoint came without its actions does not read whole: start flies none of it, not the first two. */
    @Test
    public void aWebRouteThatDoesNotReadWholeIsNotFlownInPart() throws Exception {
        AgreedStart.startConnected();
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        WaypointMode mode = (WaypointMode) CameraActivity.getModeManager(activity).getCurrentMode();
        JSONObject route = route("Orchard", 3);
        route.getJSONArray("way_point").getJSONObject(2).remove("actions");
        CloudMission web = new CloudMission();
        web.setWebWaypoints(new JSONObject().put("Data", route).toString());
        JSONObject scan = new JSONObject().put("scanLine", route.getJSONArray("way_point"))
                .put("requestMission", new JSONObject().put("data", new JSONObject().put("coordinateType", "WGS84")));
        for (String count : "waypointCount flightLength mainCourseCount coverArea flightTimeEst photoEst batteryCount frontOverlapDistance sideOverlapDistance".split(" ")) {
            scan.put(count, 0);
        }
        web.setWebScanLine(new JSONObject().put("Data", scan).toString()); // the planned line the map draws
        mode.setRouteType(WaypointMode.RouteMode.WebWaypoint);
        mode.missionHost.loadMission(web);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the aircraft's position comes in
        mode.startButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, mode.missionHost.getWaypointMap().size());
    }
}
