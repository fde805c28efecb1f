package mobi.selrorex.drone.ui.home.mediaManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.rainbow.drone.R;

import dji.sdk.sdkmanager.DJISDKManager;

import mobi.selrorex.drone.AgreedStart;
import mobi.selrorex.drone.ui.setting.ImuCalibrationActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.CameraController;

/**
 * The media manager as the main screen's media button opens it: the aircraft's photo is listed,
 * previewed, chosen and downloaded into the phone's gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaManagerActivityTest {

    @Before
    public void agreedStart() {
        AgreedStart.start();
    }

    @After
    public void disconnect() {
        DJISDKManager.getInstance().stopConnectionToProduct();
        ShadowLooper.idleMainLooper();
    }

    private static View photoOf(RecyclerView list) {
        return list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_media_preview);
    }

    @Test
    public void photoIsListedPreviewedAndDownloadedToTheGallery() {
        ImuCalibrationActivityTest.connectAircraft();
        CameraController.INSTANCE.getCamera().startShootPhoto(null);
        MediaManagerActivity activity = Robolectric.buildActivity(MediaManagerActivity.class).setup().get();
        activity.findViewById(R.id.media_refresh_file_list).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.media_recycler_view);
        // One date row and the photo under it.
        assertEquals(2, list.getAdapter().getItemCount());

        photoOf(list).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.findViewById(R.id.photo_switcher));
        activity.onBackPressed();
        assertNull(activity.findViewById(R.id.photo_switcher));

        activity.findViewById(R.id.media_multiple_choose_enter).performClick();
        ShadowLooper.idleMainLooper();
        photoOf(list).performClick();
        activity.findViewById(R.id.media_multiple_choose_download).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.save_successful), ShadowToast.getTextOfLatestToast());
        assertEquals("image/jpeg", shadowOf(activity.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.ImageColumns.MIME_TYPE));
    }
}
