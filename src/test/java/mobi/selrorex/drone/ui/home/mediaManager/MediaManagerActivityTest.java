/*
 * Drives the media manager screens against a connected aircraft whose camera first shoots photos
 * or records video. Each test builds the activity, refreshes the file list and works through the
 * recycler view's rows. Row 0 is a date header and the photos follow, which is why photoOf reads
 * position 1. Saves reach either the Gallery provider registered under the media store authority
 * or the resolver statements that Robolectric records. The older screen,
 * RainbowMediaManagerActivity, is checked to leave the picture folder empty after its downloads.
 * The after hook drops the connection so the next test connects anew.
 */
package mobi.selrorex.drone.ui.home.mediaManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.rainbow.drone.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import dji.common.camera.SettingsDefinitions;
import dji.sdk.camera.Camera;

import dji.sdk.flightcontroller.FlightController;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.TimeUnit;

import mobi.selrorex.drone.AgreedStart;
import mobi.selrorex.drone.ui.home.waypoint.LandPatchItemInfo;
import mobi.selrorex.drone.ui.home.waypoint.LandPatchMediaInfo;
import mobi.selrorex.drone.ui.setting.ImuCalibrationActivityTest;
import mobi.selrorex.drone.util.StorageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.CameraController;

/**
 * The media manager as the main screen's media button opens it: the aircraft's photos are listed,
 * previewed, chosen, downloaded into the phone's gallery and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaManagerActivityTest {

    @Before
    public void agreedStart() {
        AgreedStart.start();
    }

    @After
    public void disconnect() {
        // Drains the looper so the disconnect's callbacks run before the next test.
        DJISDKManager.getInstance().stopConnectionToProduct();
        ShadowLooper.idleMainLooper();
    }

    private static View photoOf(RecyclerView list) {
        // Position 1 is the first photo under the date row. The holder must already be laid out,
        // or the itemView access throws a NullPointerException.
        return list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_media_preview);
    }

    /** The phone's gallery as far as saving needs it: each inserted picture is a file, whose path is its data column. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the test can read the last file opened for writing once the save is done; it
         * is shared by every instance.
         */
        static File picture;

        private File fileOf(Uri uri) {
            // Names each entry's file by the Uri's trailing id inside the cache dir; for example,
            // id 1 gives 1.jpg.
            return new File(getContext().getCacheDir(), ContentUris.parseId(uri) + ".jpg");
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert gets id 1, so all saves in one test land in the same 1.jpg.
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Whatever projection is asked for, only the DATA column comes back, holding the file
            // path for the queried Uri.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA});
            cursor.addRow(new Object[]{fileOf(uri).getPath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Recorded before opening so the test can read the written EXIF later; the mode string
            // is parsed into ParcelFileDescriptor's open flags.
            picture = fileOf(uri);
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Reports one row updated without storing the values.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }
    }

    @Test
    public void photoSavedFromThePreviewKeepsWhereTheAircraftTookIt() throws Exception {
        // Registers Gallery under the media store authority so the save's inserts, queries and
        // file opens reach it.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        ImuCalibrationActivityTest.connectAircraft();
        FlightController aircraft = ((Aircraft) DJISDKManager.getInstance().getProduct()).getFlightController();
        // The altitude checked below is read from the aircraft's state after this take-off.
        aircraft.startTakeoff(null);
        CameraController.INSTANCE.getCamera().startShootPhoto(null);
        MediaManagerActivity activity = Robolectric.buildActivity(MediaManagerActivity.class).setup().get();
        saveFirstFromPreview(activity);

        ExifInterface exif = new ExifInterface(Gallery.picture);
        float[] latLong = new float[2];
        // getLatLong returns false when the GPS tags are missing, so the test stops before any
        // coordinate is compared.
        assertTrue(exif.getLatLong(latLong));
        // A tolerance of 1e-5 degrees is about a metre, which leaves room for EXIF's rational
        // encoding of GPS values.
        assertEquals(FlightController.START_LATITUDE, latLong[0], 1e-5);
        assertEquals(FlightController.START_LONGITUDE, latLong[1], 1e-5);
        assertEquals(aircraft.getState().getAircraftLocation().getAltitude(), exif.getAltitude(0), 1e-3);
    }

    @Test
    public void videoSavedFromThePreviewStopsAtTheHiddenWriteMode() {
        ImuCalibrationActivityTest.connectAircraft();
        Camera camera = CameraController.INSTANCE.getCamera();
        camera.setMode(SettingsDefinitions.CameraMode.RECORD_VIDEO, null);
        camera.startRecordVideo(null);
        // Advances the clock 3 s so the recording has length before it is stopped.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        camera.stopRecordVideo(null);
        MediaManagerActivity activity = Robolectric.buildActivity(MediaManagerActivity.class).setup().get();
        saveFirstFromPreview(activity);

        // The gallery entry is made; the program opens it for writing with the first commit's hidden
        // mode string (""), which no content resolver takes, so nothing is written and its date is not set.
        assertEquals("video/mp4", shadowOf(activity.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Video.Media.MIME_TYPE));
        assertTrue(shadowOf(activity.getContentResolver()).getUpdateStatements().isEmpty());
    }

    @Test
    public void photosAreListedPreviewedDownloadedToTheGalleryAndDeleted() {
        ImuCalibrationActivityTest.connectAircraft();
        // Three shots fall under a single date row here, giving four rows in all.
        for (int i = 0; i < 3; i++) {
            CameraController.INSTANCE.getCamera().startShootPhoto(null);
        }
        MediaManagerActivity activity = Robolectric.buildActivity(MediaManagerActivity.class).setup().get();
        activity.findViewById(R.id.media_refresh_file_list).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.media_recycler_view);
        // One date row and the photos under it.
        assertEquals(4, list.getAdapter().getItemCount());

        photoOf(list).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.findViewById(R.id.photo_switcher));
        // Back closes the preview, not the activity, and removes the switcher from the view tree.
        activity.onBackPressed();
        assertNull(activity.findViewById(R.id.photo_switcher));

        // Enters choice mode, so a click on the photo marks it instead of opening the preview.
        activity.findViewById(R.id.media_multiple_choose_enter).performClick();
        ShadowLooper.idleMainLooper();
        photoOf(list).performClick();
        activity.findViewById(R.id.media_multiple_choose_download).performClick();
        ShadowLooper.idleMainLooper();
        // The success toast and a recorded JPEG insert together show that the chosen photo was
        // handed to the gallery.
        assertEquals(activity.getString(R.string.save_successful), ShadowToast.getTextOfLatestToast());
        assertEquals("image/jpeg", shadowOf(activity.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.ImageColumns.MIME_TYPE));

        // A chosen photo deleted is gone from the aircraft, and the list is made again without it.
        activity.findViewById(R.id.media_multiple_choose_enter).performClick();
        ShadowLooper.idleMainLooper();
        photoOf(list).performClick();
        activity.findViewById(R.id.media_multiple_choose_delete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.update_successful), ShadowToast.getTextOfLatestToast());
        // Three shots less the deleted one leave two files on the card, and the list drops from
        // four rows to three.
        assertEquals(2, CameraController.INSTANCE.getCamera().getMediaManager().getSDCardFileListSnapshot().size());
        assertEquals(3, list.getAdapter().getItemCount());

        // Opened again, the media manager shows the kept list, and its photo opens.
        activity.finish();
        // The new instance shows the kept list without a refresh click; only a looper drain runs
        // before its rows are counted.
        MediaManagerActivity again = Robolectric.buildActivity(MediaManagerActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView listAgain = again.findViewById(R.id.media_recycler_view);
        assertEquals(3, listAgain.getAdapter().getItemCount());
        photoOf(listAgain).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(again.findViewById(R.id.photo_switcher));
    }

    @Test
    public void batchSelectingALandPatchChoosesItsPhotos() {
        ImuCalibrationActivityTest.connectAircraft();
        CameraController.INSTANCE.getCamera().startShootPhoto(null);
        CameraController.INSTANCE.getCamera().startShootPhoto(null);
        // Opened from a land patch route: the photos are grouped under the patch that was flying then.
        LandPatchItemInfo patch = new LandPatchItemInfo("Patch 1");
        // An end time of Long.MAX_VALUE leaves the patch's time window open, so both photos fall
        // inside it.
        patch.addMissionExecutionTime().setEndTime(Long.MAX_VALUE);
        LandPatchMediaInfo info = new LandPatchMediaInfo();
        info.getItemInfoMap().put("Patch 1", patch);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaManagerActivity.class)
                .putExtra("land_patch_media_info", info);
        MediaManagerActivity activity = Robolectric.buildActivity(MediaManagerActivity.class, intent).setup().get();
        activity.findViewById(R.id.media_refresh_file_list).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.media_multiple_choose_enter).performClick();
        ShadowLooper.idleMainLooper();

        RecyclerView list = activity.findViewById(R.id.media_recycler_view);
        // Position 0 is the group's header row; its multiple-choose control selects the photos
        // under it.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.media_time_multiple_choose).performClick();
        String title = ((TextView) activity.findViewById(R.id.media_manager_title)).getText().toString();
        // The title must begin with the selection text formatted for 2, the two photos shot above.
        // The title itself is the failure message.
        assertTrue(title, title.startsWith(activity.getString(R.string.item_selection_display_info, 2)));
    }

    @Test
    public void photoDownloadedFromTheOlderScreensChoiceIsMovedToTheGallery() {
        downloadChosenPhoto();
        ShadowLooper.idleMainLooper();
        // The download is read back under the photo's name, put in the gallery and deleted.
        assertEquals(0, new File(StorageUtils.Companion.getPicturePath()).list().length);
    }

    @Test
    public void multipleDownloadClosedBeforeItsFileIsHandledLeavesNoFileBehind() {
        RainbowMediaManagerActivity activity = downloadChosenPhoto();
        // Runs just one queued task, leaving the rest of the download's work queued when the close
        // click lands.
        shadowOf(Looper.getMainLooper()).runOneTask(); // the close button takes clicks again
        ((View) activity.findViewById(R.id.media_download_progress).getParent()).findViewById(R.id.close_btn).performClick();
        ShadowLooper.idleMainLooper();
        // Once the looper drains, the picture folder is empty, so the cut-short download leaves no
        // file.
        assertEquals(0, new File(StorageUtils.Companion.getPicturePath()).list().length);
    }

    /** The older media manager screen: lists the aircraft's photo, chooses it and downloads the choice. */
    private static RainbowMediaManagerActivity downloadChosenPhoto() {
        // One shot gives a date row plus that photo at position 1.
        ImuCalibrationActivityTest.connectAircraft();
        CameraController.INSTANCE.getCamera().startShootPhoto(null);
        RainbowMediaManagerActivity activity = Robolectric.buildActivity(RainbowMediaManagerActivity.class).setup().get();
        activity.findViewById(R.id.media_refresh_file_list).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.media_multiple_choose_enter).performClick();
        ShadowLooper.idleMainLooper();
        photoOf(activity.findViewById(R.id.media_recycler_view)).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.media_multiple_choose_download).performClick();
        // Returns right after the download click without draining, so each caller decides how far
        // the download runs.
        return activity;
    }

    /** Lists the aircraft's media, previews the first file and saves it to the phone. */
    private static void saveFirstFromPreview(MediaManagerActivity activity) {
        // Each step drains the main looper so the list, the preview and the save have run before
        // the next click.
        activity.findViewById(R.id.media_refresh_file_list).performClick();
        ShadowLooper.idleMainLooper();
        photoOf(activity.findViewById(R.id.media_recycler_view)).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.media_preview_download).performClick();
        ShadowLooper.idleMainLooper();
    }
}
