package mobi.selrorex.drone.ui.home.timelapse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.media.MediaFormat;
import android.view.View;
import android.widget.Spinner;

import cn.rainbow.drone.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import dji.sdk.camera.Camera;
import dji.sdk.sdkmanager.DJISDKManager;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import mobi.selrorex.drone.AgreedStart;
import mobi.selrorex.drone.ui.home.CameraActivity;
import mobi.selrorex.drone.util.FileUtil;

import unnamed.SettingsStore;
import unnamed.StringConstants;

/**
 * The time-lapse mode, picked on the main screen: shooting keeps a frame of the live video each
 * interval, and stopping encodes the kept frames into a video that the preview dialog opens; its
 * settings button opens the time-lapse settings, and its shoots list opens; the interval set there
 * spaces the kept frames; at high clarity the camera shoots photos at its interval, which are
 * downloaded and encoded.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeLapseModeTest {

    @Before
    public void connected() {
        AgreedStart.startConnected();
    }

    @Test
    public void framesShotAreEncodedIntoAPreviewVideo() throws Exception {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        TimeLapseMode timeLapse = (TimeLapseMode) CameraActivity.getModeManager(activity).getTimeLapseMode();
        activity.switchMode(timeLapse);
        ShadowLooper.idleMainLooper();
        View shoot = activity.findViewById(R.id.time_lapse_layout).findViewById(R.id.start_photo_shoot);

        startShoot(shoot);
        File pictures = new File(FileUtil.Companion.getRainbowPicturePreviewDir());
        for (int i = 0; i < 3; i++) {
            feedFrame(timeLapse);
            // The mode keeps one frame a second by the wall clock.
            Thread.sleep(1100);
            ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        }
        for (int i = 0; i < 100 && jpegs(pictures) < 3; i++) {
            Thread.sleep(20);
        }
        assertTrue(jpegs(pictures) == 3);

        shoot.performClick();
        File videos = new File(FileUtil.Companion.getRainbowVideoPreviewDir());
        assertTrue("the preview opens", previewOpens());
        File[] encoded = videos.listFiles((dir, name) -> name.endsWith(".mp4"));
        assertTrue(encoded.length == 1 && encoded[0].length() > 0);
    }

    /** Presses the shoot button and waits up to 2 s for the shoot to start. */
    private static void startShoot(View shoot) throws InterruptedException {
        shoot.performClick();
        for (int i = 0; i < 100 && !shoot.isSelected(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(shoot.isSelected());
    }

    /** The video decoder hands the mode a decoded frame (semi-planar YUV). */
    private static void feedFrame(TimeLapseMode timeLapse) {
        int width = 64;
        int height = 48;
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, 21);
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, 0, width * height, (byte) 180);
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        timeLapse.onYuvDataReceived(format, ByteBuffer.wrap(frame), frame.length, width, height);
    }

    /** Waits up to 5 s for the encoded video's preview dialog to show. */
    private static boolean previewOpens() throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest.isShowing() && latest.findViewById(R.id.play_video) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * The time-lapse mode shown on the main screen, its settings opened with the given clarity row picked (-1: none)
     * and the interval's '+' pressed the given number of times (from 0 s).
     */
    private static TimeLapseMode openSettings(CameraActivity activity, int clarity, int intervalSeconds) {
        TimeLapseMode timeLapse = (TimeLapseMode) CameraActivity.getModeManager(activity).getTimeLapseMode();
        activity.switchMode(timeLapse);
        ShadowLooper.idleMainLooper();
        // A spinner reports its selected row once laid out, as on a device (Robolectric's own passes no row).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            activity.findViewById(R.id.time_lapse_layout).findViewById(R.id.waypoint_mission_setting).performClick();
            ShadowLooper.idleMainLooper();
            if (clarity >= 0) {
                ((Spinner) activity.findViewById(R.id.spinner_video_clarity)).setSelection(clarity);
                ShadowLooper.idleMainLooper();
            }
            for (int i = 0; i < intervalSeconds; i++) {
                activity.findViewById(R.id.time_interval_add).performClick();
            }
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
        return timeLapse;
    }

    @Test
    public void settingsButtonOpensTheTimeLapseSettingsAndTheShootsListOpens() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        TimeLapseMode timeLapse = openSettings(activity, -1, 0);
        View panel = activity.findViewById(R.id.time_lapse_layout);
        assertTrue(timeLapse.waypointSettingDialog instanceof TimeLapseSettingsView);
        assertTrue(timeLapse.waypointSettingDialog.isShowingState());

        panel.findViewById(R.id.preview_video).performClick();
        assertTrue(activity.findViewById(R.id.title_name).isShown());
    }

    @Test
    public void atLowClarityFramesAreKeptAtTheIntervalSetInTheSettings() throws Exception {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // Low clarity (live-feed frames) and a 2 s interval, both set in the mode's settings.
        TimeLapseMode timeLapse = openSettings(activity, 2, 2);
        startShoot(activity.findViewById(R.id.time_lapse_layout).findViewById(R.id.start_photo_shoot));
        File pictures = new File(FileUtil.Companion.getRainbowPicturePreviewDir());

        // Frames 1.1 s apart: the second is within 2 s of the first and is dropped, the third is kept.
        feedFrame(timeLapse);
        Thread.sleep(1100);
        feedFrame(timeLapse);
        Thread.sleep(1100);
        assertEquals(1, jpegs(pictures));
        feedFrame(timeLapse);
        for (int i = 0; i < 100 && jpegs(pictures) < 2; i++) {
            Thread.sleep(20);
        }
        assertEquals(2, jpegs(pictures));
    }

    @Test
    public void highClarityPickedWhileShootingAtLowClarityStillEndsInThePreviewVideo() throws Exception {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        TimeLapseMode timeLapse = openSettings(activity, 2, 0);
        View shoot = activity.findViewById(R.id.time_lapse_layout).findViewById(R.id.start_photo_shoot);
        startShoot(shoot);
        feedFrame(timeLapse);
        for (int i = 0; i < 100 && jpegs(new File(FileUtil.Companion.getRainbowPicturePreviewDir())) < 1; i++) {
            Thread.sleep(20);
        }
        // The clarity picked now is for the next shoot; this one stops the way it started.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            ((Spinner) activity.findViewById(R.id.spinner_video_clarity)).setSelection(0);
            ShadowLooper.idleMainLooper();
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
        shoot.performClick();
        assertTrue("the preview opens", previewOpens());
    }

    @Test
    public void atHighClarityTheCamerasIntervalPhotosAreDownloadedAndEncoded() throws Exception {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // High clarity, picked in the mode's settings: the camera shoots photos at its interval, downloaded when the shoot stops.
        openSettings(activity, 0, 0);
        View panel = activity.findViewById(R.id.time_lapse_layout);
        Camera camera = DJISDKManager.getInstance().getProduct().getCamera();
        int photos = camera.getPhotoCount();
        View shoot = panel.findViewById(R.id.start_photo_shoot);

        startShoot(shoot);
        // A photo at once and one every 2 s.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(photos + 3, camera.getPhotoCount());

        shoot.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick(); // download now
        assertTrue("the preview opens", previewOpens());
        assertEquals(3, jpegs(new File(FileUtil.Companion.getRainbowPictureRawDir())));
        File[] encoded = new File(FileUtil.Companion.getRainbowVideoRawDir()).listFiles((dir, name) -> name.endsWith(".mp4"));
        assertTrue(encoded.length == 1 && encoded[0].length() > 0);
        assertEquals(photos + 3, camera.getPhotoCount());
    }

    private static int jpegs(File dir) {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".jpg"));
        return files == null ? 0 : files.length;
    }
}
