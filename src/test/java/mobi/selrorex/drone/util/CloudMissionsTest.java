package mobi.selrorex.drone.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.TextView;

import cn.rainbow.drone.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import mobi.selrorex.drone.cloud.CloudWebActivity;
import mobi.selrorex.drone.data.LocalMission;
import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.ui.dialog.KmzDialogHelper;
import mobi.selrorex.drone.ui.dialog.MissionListPanel;
import mobi.selrorex.drone.ui.home.CameraActivity;
import mobi.selrorex.drone.ui.home.waypoint.WaypointMode;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudMissionServer;
import unnamed.MissionItem;
import unnamed.SettingsStore;
import unnamed.StringConstants;

/** Cloud missions: the mission list's cloud tab lists what the user planned on the web, from the cloud service, opens web route planning, and keeps the KMZ export behind its gate. */
@RunWith(RobolectricTestRunner.class)
public class CloudMissionsTest {
    CloudMissionServer server;

    @Before
    public void pointAtServer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SettingsStore.mmkv = null;
        SettingsStore.init(app);
        SettingsStore.putBoolean(StringConstants.PRIVACY_AGREED, true);
        ((Application) app).onCreate(); // agreeing restarts the app
        Settings.System.putString(app.getContentResolver(), "android_id", "device-1");
        server = new CloudMissionServer(0);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(MissionCloudClient.CLOUD_URL_KEY, server.url()).commit();
    }

    @After
    public void stop() {
        server.close();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static MissionItem item(MissionListPanel panel, String name) {
        for (MissionItem item : panel.missions) {
            if (name.equals(item.getName())) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void cloudTabListsTheUsersWebMissions() throws Exception {
        String user = MissionCloudClient.getUserId();
        assertEquals("device-1", user);
        server.addMission(user, "m-1", 0, new JSONObject().put("name", "Orchard").put("route_type", 0));
        server.addMission("someone-else", "m-2", 0, new JSONObject().put("name", "Not mine").put("route_type", 0));

        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        WaypointMode mode = (WaypointMode) CameraActivity.getModeManager(activity).getCurrentMode();
        mode.exitButton.performClick(); // the waypoint panel's import button
        MissionListPanel panel = mode.missionDialog;
        panel.findViewById(R.id.mission_web).performClick();

        waitFor(() -> item(panel, "Orchard") != null);
        assertEquals(MissionListPanel.CurrentInterface.Cloud, panel.currentInterface);
        assertTrue(item(panel, "Not mine") == null);
    }

    @Test
    public void creatingACloudMissionOpensWebRoutePlanningOnTheServer() throws Exception {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        WaypointMode mode = (WaypointMode) CameraActivity.getModeManager(activity).getCurrentMode();
        mode.exitButton.performClick(); // the waypoint panel's import button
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

        server.close();
        server = new CloudMissionServer(2);
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(MissionCloudClient.CLOUD_URL_KEY, server.url()).commit();
        Dialog settings = exportDialog(activity);
        assertEquals(activity.getString(R.string.kmz_count) + 2, ((TextView) settings.findViewById(R.id.textview_kmz_count)).getText().toString());
    }
}
