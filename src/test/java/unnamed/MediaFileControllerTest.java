/*
 * Takes one photo through the media manager: connect an aircraft, shoot, refresh the SD-card list,
 * fetch its thumbnail, download it into a temporary folder and delete it. Every assert reads its
 * result straight after the call, so each callback must have run before its call returns.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import mobi.selrorex.drone.ui.setting.ImuCalibrationActivityTest;

/** The media manager's work on the aircraft's files: list, thumbnail, download, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaFileControllerTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void aPhotoTakenIsListedDownloadedAndDeleted() throws Exception {
        ImuCalibrationActivityTest.connectAircraft();
        CameraController.INSTANCE.getCamera().startShootPhoto(null);

        MediaFileController controller = MediaFileController.INSTANCE;
        List<Object> refreshed = new ArrayList<>();
        // Errors go into the same list as results, so a failed refresh shows up as a mismatch
        // against [true]; the thumbnail result lands next, at index 1.
        controller.requestFileList(-1, 100, true, new MappingCallback<Object>() {
            public void onSuccess(Object value) {
                refreshed.add(value);
            }

            public void onError(ErrorInfo error) {
                refreshed.add(error);
            }
        });
        assertEquals(Arrays.asList(true), refreshed);
        List<MediaItem> files = controller.getSdCardFileList();
        // The photo shot above is expected to be the card's only file.
        assertEquals(1, files.size());
        MediaItem photo = files.get(0);

        // The 7 passed here is expected back as the success result.
        controller.fetchThumbnail(photo, 7, new DataCallback() {
            public void onSuccess(Object result) {
                refreshed.add(result);
            }

            public void onError(ErrorInfo error) {
                refreshed.add(error);
            }
        });
        assertEquals(7, refreshed.get(1));
        assertNotNull(photo.getThumbnail());

        // Only onSuccess fills this slot, and the read below builds its path from it.
        String[] saved = new String[1];
        controller.downloadFile(dir.getRoot().getPath(), photo, photo.getFileNameWithoutExtension(), new MediaFileDownloadListener() {
            public void onStart() {
            }

            public void onProgress(long current, long total) {
            }

            public void onRateUpdate(long total, long current, long speed) {
            }

            public void onRealtimeDataUpdate(byte[] data, long offset, boolean isLast) {
            }

            public void onSuccess(String path) {
                saved[0] = path;
            }

            public void onFailure(ErrorInfo error) {
            }
        });
        // The file lies under the returned folder with its full name, and its length must match
        // the size the listing reported.
        byte[] bytes = Files.readAllBytes(new File(saved[0], photo.getFileName()).toPath());
        assertEquals(photo.getFileSize().longValue(), bytes.length);
        // FF D8 is the JPEG start-of-image marker, so the download must hold the photo's bytes
        // from its first byte.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(bytes, 2));

        // Seeded with a non-null value so that assertNull proves the callback ran and reported
        // success with null.
        ErrorInfo[] deleted = {new ErrorInfo("", "")};
        controller.deleteFiles(files, error -> deleted[0] = error);
        assertNull(deleted[0]);
        assertEquals(0, controller.getSdCardFileList().size());
    }
}
