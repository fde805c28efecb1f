package mobi.selrorex.drone.ui.home.panorama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.rainbow.drone.R;


import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.sdk.camera.Camera;
import dji.sdk.media.MediaFile;
import dji.sdk.mission.MissionControl;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import mobi.selrorex.drone.AgreedStart;
import mobi.selrorex.drone.data.mission.DownloadTask;
import mobi.selrorex.drone.data.mission.DownloadTaskList;
import mobi.selrorex.drone.data.mission.MissionDownloadListView;
import mobi.selrorex.drone.ui.home.CameraActivity;
import mobi.selrorex.drone.ui.home.RainbowMode;
import mobi.selrorex.drone.util.StorageUtils;

import unnamed.ConfirmSlidingDialog;
import unnamed.DownloadTaskStore;
import unnamed.PanoramaDialog;
import unnamed.PanoramaMode;
import unnamed.SettingsStore;
import unnamed.StringConstants;

/**
 * The panorama mode, picked on the main screen: a shot whose photos the aircraft holds is picked
 * from the download list, its photos downloaded, stitched on the phone, kept as done, its detail
 * opens on the result and the viewer on the sphere. A type chosen and shot from the mode runs up
 * to the native gate.
 */
@RunWith(RobolectricTestRunner.class)
public class PanoramaModeTest {

    @Before
    public void connected() {
        AgreedStart.startConnected();
    }

    @Test
    public void shotIsDownloadedStitchedAndShown() throws Exception {
        // The shot as the mode keeps it once shot: its photos on the aircraft, taken in its time window.
        Camera camera = ((Aircraft) DJISDKManager.getInstance().getProduct()).getCamera();
        for (int i = 0; i < 3; i++) {
            camera.startShootPhoto(null);
        }
        List<MediaFile> photos = camera.getMediaManager().getSDCardFileListSnapshot();
        DownloadTask shot = new DownloadTask();
        shot.setName("P1");
        shot.setPicture(3);
        shot.setPano360(1); // shot as a sphere
        shot.setStartTime(photos.get(photos.size() - 3).getTimeCreated() - 2000);
        shot.setEndTime(photos.get(photos.size() - 1).getTimeCreated() + 2000);
        DownloadTaskStore.INSTANCE.addTask(shot, RainbowMode.PANORAMA);

        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        activity.switchMode(CameraActivity.getModeManager(activity).getPanoramaMode());
        ShadowLooper.idleMainLooper();
        ViewGroup root = activity.findViewById(R.id.root_layout);

        activity.findViewById(R.id.panorama_download).performClick();
        MissionDownloadListView list = (MissionDownloadListView) root.getChildAt(root.getChildCount() - 1);
        list.onMissionItemClick(list.missions.get(0));
        answer(DialogInterface.BUTTON_NEGATIVE);
        PanoramaDialog detail = (PanoramaDialog) root.getChildAt(root.getChildCount() - 1);
        detail.findViewById(R.id.panorama_high).performClick();
        detail.findViewById(R.id.panorama_create_panorama).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        File folder = new File(StorageUtils.Companion.getPanoramaPath(), "P1");
        String[] downloaded = {};
        for (int i = 0; i < 250 && downloaded.length < 3; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            downloaded = folder.list((dir, name) -> name.endsWith(".jpg"));
        }
        assertEquals(3, downloaded.length);
        // Stitch on the phone rather than in the cloud.
        answer(DialogInterface.BUTTON_NEGATIVE);

        DownloadTask stitched = null;
        // The result opens once stitched, on the main thread.
        for (int i = 0; i < 250 && (stitched == null || !(root.getChildAt(root.getChildCount() - 1) instanceof PanoramaDialog)); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            // The stitcher's thread deletes and rewrites the list file; a read in between finds none.
            DownloadTaskList tasks = DownloadTaskStore.INSTANCE.loadTaskList(RainbowMode.PANORAMA);
            DownloadTask stored = tasks == null ? null : tasks.getTaskList().get(0);
            stitched = stored != null && stored.isDownloaded() == DownloadTask.PICTUREOK ? stored : null;
        }
        assertNotNull("the shot is stitched", stitched);
        assertNotNull(stitched.getFilePath());
        answer(DialogInterface.BUTTON_NEGATIVE);
        PanoramaDialog result = (PanoramaDialog) root.getChildAt(root.getChildCount() - 1);
        assertTrue(result != detail && result.isShown());
        assertEquals("P1", result.task.getName());

        // A sphere opens in the viewer.
        result.findViewById(R.id.panorama_create_panorama).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        Intent viewer = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(stitched.getFilePath(), viewer.getStringExtra("image_path"));
        PanoramaPreviewActivity preview = Robolectric.buildActivity(PanoramaPreviewActivity.class, viewer).setup().get();
        assertNotNull(((ImageView) preview.panoramaView.getChildAt(0)).getDrawable());
    }

    @Test
    public void chosenTypeIsShotOnlyInTheAirAndUpToTheSignatureGate() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        PanoramaMode mode = (PanoramaMode) CameraActivity.getModeManager(activity).getPanoramaMode();
        activity.switchMode(mode);
        ShadowLooper.idleMainLooper();
        ViewGroup root = activity.findViewById(R.id.root_layout);
        Aircraft aircraft = (Aircraft) DJISDKManager.getInstance().getProduct();
        int photos = aircraft.getCamera().getPhotoCount();
        Object loaded = MissionControl.getInstance().getWaypointMissionOperator().getLoadedMission();

        // The settings open by themselves the first time; the spherical type shoots three rows of eight.
        PanoramaSettingView settings = shown(root, PanoramaSettingView.class);
        settings.mModeSwitch.performClick();
        settings.findViewById(R.id.close).performClick();
        assertEquals("25", mode.mPictureTv.getText().toString());

        mode.mPanroamaStartBtn.performClick();
        assertEquals(activity.getString(R.string.not_in_air), ShadowToast.getTextOfLatestToast());

        aircraft.getFlightController().startTakeoff(null);
        SettingsStore.putBoolean(StringConstants.BASE_VIP_PURCHASED, true); // paid, by the tests alone
        ShadowLooper.idleMainLooper();
        mode.mPanroamaStartBtn.performClick();
        PanoramaStartDialog start = shown(root, PanoramaStartDialog.class);
        assertEquals("25", start.mPictureTextView.getText().toString());
        start.mStartButton.performClick();
        ShadowLooper.idleMainLooper();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick(); // the pre-flight warnings
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmSlidingDialog); // shown once the shoot has begun
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The spherical type turns the aircraft itself (no waypoint mission), under stick control
        // that the native signature check never switches on: no photo is taken.
        assertSame(loaded, MissionControl.getInstance().getWaypointMissionOperator().getLoadedMission());
        boolean[] stickControl = {true};
        aircraft.getFlightController().getVirtualStickModeEnabled(new CommonCallbacks.CompletionCallbackWith<Boolean>() {
            @Override
            public void onSuccess(Boolean enabled) {
                stickControl[0] = enabled;
            }

            @Override
            public void onFailure(DJIError error) {
            }
        });
        assertFalse(stickControl[0]);
        assertEquals(photos, aircraft.getCamera().getPhotoCount());
    }

    private static <T> T shown(ViewGroup root, Class<T> type) {
        for (int i = root.getChildCount() - 1; i >= 0; i--) {
            if (type.isInstance(root.getChildAt(i))) {
                return type.cast(root.getChildAt(i));
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    private static void answer(int button) {
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }
}
