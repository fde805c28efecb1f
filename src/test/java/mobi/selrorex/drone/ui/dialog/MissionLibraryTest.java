/*
 * Robolectric tests of the local mission library. Each test builds the camera activity, writes
 * missions through MissionDataSource or StorageUtils, and opens the list panel with the waypoint
 * mode's import button. It then drives the panel the way a user would: `act` long-presses a
 * mission and clicks a menu entry, and `rename` goes on to fill and confirm the rename prompt. The
 * list fills and changes asynchronously, so every check on the panel or on the files waits in
 * `waitFor`, which runs the main looper between polls.
 */
package mobi.selrorex.drone.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import cn.rainbow.drone.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import mobi.selrorex.drone.AgreedStart;
import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.data.mission.MissionDataSource;
import mobi.selrorex.drone.ui.home.CameraActivity;
import mobi.selrorex.drone.ui.home.waypoint.WaypointMode;
import mobi.selrorex.drone.util.StorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.MissionItem;

/** The local mission library, opened from the waypoint mode's import button: list, rename, delete. */
@RunWith(RobolectricTestRunner.class)
public class MissionLibraryTest {

    /**
     * Runs before each test, ahead of any activity the test builds.
     */
    @Before
    public void agreed() {
        AgreedStart.start();
    }

    /**
     * Polls at most 250 times, with 20 ms of sleep per pass, so it waits roughly 5 s plus the
     * looper work. The final assert fails the test when the condition never holds, rather than
     * letting it hang.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each pass, so one that already holds returns without
        // idling.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            // Idling runs the tasks queued on the main looper, which lets results posted back to
            // the main thread reach the panel.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Scans `panel.missions` in order for an exact name match; the first match wins, and a null
     * result is how the conditions test that a mission is gone.
     */
    public static MissionItem item(MissionListPanel panel, String name) {
        for (MissionItem item : panel.missions) {
            if (name.equals(item.getName())) {
                return item;
            }
        }
        return null;
    }

    /** Long-presses the mission and picks the action with the given label in the menu that opens. */
    static void act(MissionListPanel panel, String name, int label) {
        MissionItem item = item(panel, name);
        // Passes the mission's position in the list, as a real long-press would.
        panel.onMissionLongClick(item, panel.missions.indexOf(item));
        // The menu that the long-press just opened is the newest alert dialog.
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] labels = shadowOf(menu).getItems();
        for (int i = 0; i < labels.length; i++) {
            // Compares the shown text with the label resolved from resources, so the lookup
            // follows the app's language.
            if (labels[i].toString().equals(panel.getContext().getString(label))) {
                shadowOf(menu).clickOnItem(i);
                return;
            }
        }
        // No entry matched, so the failure names the missing label's text.
        throw new AssertionError("no action " + panel.getContext().getString(label));
    }

    /** Gives the mission a new name through the rename dialog of its menu. */
    static void rename(MissionListPanel panel, String name, String newName) {
        act(panel, name, R.string.rename);
        // After clicking rename, the newest alert dialog is the rename prompt, whose view is its
        // text field.
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText(newName);
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void savedMissionsAreListedRenamedAndDeleted() throws Exception {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        WaypointMode mode = (WaypointMode) CameraActivity.getModeManager(activity).getCurrentMode();
        LocalMissionManager.MissionType type = LocalMissionManager.MissionType.WAYPOINT_MISSION;
        // `blockingFirst` waits until the write finishes, so the list sees the mission when it
        // opens.
        new MissionDataSource(activity).writeMission("Field A", "{\"name\":\"Field A\"}", type, false, false).blockingFirst();
        // The waypoint missions' folder, used to check the files on disk directly.
        File dir = new File(LocalMissionManager.getInstance(activity).getMissionDir(type, false));

        mode.importButton.performClick(); // the waypoint panel's import button
        // The panel that the import click opened.
        MissionListPanel panel = mode.missionDialog;
        // The list loads asynchronously, so the test waits for the entry instead of checking at
        // once.
        waitFor(() -> item(panel, "Field A") != null);

        rename(panel, "Field A", "Field B");
        waitFor(() -> item(panel, "Field B") != null);
        // A rename moves the file on disk: the new name exists and the old one is gone.
        assertTrue(new File(dir, "Field B").exists());
        assertFalse(new File(dir, "Field A").exists());

        act(panel, "Field B", R.string.delete);
        // Deletion removes the file first; the list entry goes away afterwards.
        waitFor(() -> !new File(dir, "Field B").exists());
        waitFor(() -> item(panel, "Field B") == null);
    }

    /** Renaming a mission onto the name of another one fails, and both missions stay as they were. */
    @Test
    public void renamingOntoAnotherMissionsNameFailsAndKeepsBoth() throws Exception {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        WaypointMode mode = (WaypointMode) CameraActivity.getModeManager(activity).getCurrentMode();
        LocalMissionManager.MissionType type = LocalMissionManager.MissionType.WAYPOINT_MISSION;
        // Two missions are needed so that one name is already taken.
        new MissionDataSource(activity).writeMission("Orchard A", "{\"name\":\"Orchard A\"}", type, false, false).blockingFirst();
        new MissionDataSource(activity).writeMission("Orchard B", "{\"name\":\"Orchard B\"}", type, false, false).blockingFirst();
        File dir = new File(LocalMissionManager.getInstance(activity).getMissionDir(type, false));

        mode.importButton.performClick();
        MissionListPanel panel = mode.missionDialog;
        waitFor(() -> item(panel, "Orchard A") != null && item(panel, "Orchard B") != null);
        // Clears earlier toasts, so the wait below only sees a toast from this rename.
        ShadowToast.reset();
        rename(panel, "Orchard A", "Orchard B");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The failure is reported with the app's fail string.
        assertEquals(activity.getString(R.string.fail), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(dir, "Orchard A").exists());
        // B's file still holds its own content, so the failed rename did not overwrite it.
        assertEquals("{\"name\":\"Orchard B\"}", new String(Files.readAllBytes(new File(dir, "Orchard B").toPath()), StandardCharsets.UTF_8));
    }

    /** A file standing where the mapping missions' folder belongs keeps that folder from being listed, not the types listed after it. */
    @Test
    public void missionsAreListedWhenOneTypesFolderCannotBe() throws Exception {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        WaypointMode mode = (WaypointMode) CameraActivity.getModeManager(activity).getCurrentMode();
        new MissionDataSource(activity).writeMission("Oblique A", "{\"name\":\"Oblique A\"}", LocalMissionManager.MissionType.OBLIQUE_MISSION, false, false).blockingFirst();
        // The mapping (area plan) missions' folder.
        File folder = new File(LocalMissionManager.getInstance(activity).getMissionDir(LocalMissionManager.MissionType.AREA_PLAN_MISSION, false));
        // `File.delete` only removes an empty directory; a plain file is put in its place so that
        // this type's folder cannot be read.
        assertTrue(folder.delete() && folder.createNewFile());

        mode.importButton.performClick(); // the waypoint panel's import button
        MissionListPanel panel = mode.missionDialog;
        // A mission of another type still shows up.
        waitFor(() -> item(panel, "Oblique A") != null);
        folder.delete(); // the folder comes back on its next use, for the tests that follow
    }

    @Test
    public void copiedRecentTaskIsKeptWithTheRecentTasks() throws Exception {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        WaypointMode mode = (WaypointMode) CameraActivity.getModeManager(activity).getCurrentMode();
        String records = LocalMissionManager.buildLocalRecordPath(); // where a saved mission's record is kept
        // Writes a record named "Recent A" into the recent tasks' folder.
        StorageUtils.Companion.writeStringToFile("{\"name\":\"Recent A\"}", records, "Recent A");

        mode.importButton.performClick();
        MissionListPanel panel = mode.missionDialog;
        waitFor(() -> item(panel, "Recent A") != null);
        act(panel, "Recent A", R.string.copy);
        // The copy takes the name with the suffix "_1" added.
        waitFor(() -> item(panel, "Recent A_1") != null);
        // The copy's file sits in the same records folder as the original.
        assertTrue(new File(records, "Recent A_1").exists());
    }
}
