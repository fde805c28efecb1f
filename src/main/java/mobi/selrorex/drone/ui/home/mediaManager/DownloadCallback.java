/*
 * Tracks one media download for a preview dialog and shows its progress on the preview's progress
 * text and download button. The start, progress, failure and success callbacks post their work to
 * the preview's UI handler, so every view change runs on that handler's thread. When the download
 * finishes, a video is copied into the gallery and its local file deleted. An image is decoded and
 * then either saved at once or first watermarked, with BitmapCallback finishing the save.
 */
package mobi.selrorex.drone.ui.home.mediaManager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import cn.rainbow.drone.R;

import java.io.File;

import mobi.selrorex.drone.util.MediaStoreUtil;
import mobi.selrorex.drone.util.WatermarkUtils;

import unnamed.MediaFileDownloadListener;
import unnamed.ErrorInfo;
import unnamed.ToastHelper;

public class DownloadCallback implements MediaFileDownloadListener {

    /**
     * Directory the download is written into; onDownloadFinished joins it with fileName to find
     * the saved file.
     */
    public final File file;

    public final MediaPreviewView preview;

    /** Name and type of the file being downloaded, kept in case the preview moves on to another. */
    public final String fileName;
    public final boolean isVideo;

    public DownloadCallback(MediaPreviewView preview, File file) {
        this.preview = preview;
        this.file = file;
        // The preview must already hold a media item here, because its file name is read at once.
        this.fileName = MediaPreviewView.getMediaFile(preview).getFileName();
        this.isVideo = MediaPreviewView.checkIsVideo(preview);
    }

    @Override
    public void onFailure(ErrorInfo error) {
        MediaPreviewView.getUiHandler(preview).post(() -> showSaveFailure(error));
    }

    /**
     * Puts the views back in their idle state before any toast: the download button is shown and
     * the progress text is hidden and reset to "--". With no host context, only this reset
     * happens.
     */
    public final void showSaveFailure(ErrorInfo error) {
        preview.saveProgressIcon.setVisibility(View.VISIBLE);
        preview.sizeText.setVisibility(View.GONE);
        preview.sizeText.setText("--");
        if (MediaPreviewView.getHostContext(preview) == null) {
            return;
        }
        Toast.makeText(MediaPreviewView.getHostContext(preview), MediaPreviewView.getHostContext(preview).getString(R
                .string.save_fail) + ", " + error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onProgress(long total, long current) {
        MediaPreviewView.getUiHandler(preview).post(() -> updateDownloadProgress(current, total));
    }

    public final void updateDownloadProgress(long current, long total) {
        // Computed in float, so a large byte count times 100 cannot overflow, then truncated: 1023
        // of 2048 bytes gives 49.95, shown as "49%".
        preview.sizeText.setText((int) (current * 100.0f / (float) total) + "%");
    }

    @Override
    public void onRateUpdate(long recent3SecAvgSpeed, long totalSize, long totalTime) {
    }

    @Override
    public void onRealtimeDataUpdate(byte[] bytes, long length, boolean isEnded) {

    }

    @Override
    public void onStart() {
        MediaPreviewView.getUiHandler(preview).post(() -> showDownloadStarted());
    }

    /**
     * Swaps the download button for the progress text until the download ends or fails.
     */
    public final void showDownloadStarted() {
        preview.saveProgressIcon.setVisibility(View.GONE);
        preview.sizeText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(String path) {
        // The saved file's path is rebuilt from the directory and the file name taken at
        // construction.
        MediaPreviewView.getUiHandler(preview).post(() -> onDownloadFinished(file));
    }

    /**
     * Without a host context this returns before anything else, leaving the progress text showing
     * and the downloaded file in place.
     */
    public final void onDownloadFinished(File file) {
        if (MediaPreviewView.getHostContext(preview) == null) {
            return;
        }
        final MediaPreviewView preview = this.preview;
        preview.saveProgressIcon.setVisibility(View.VISIBLE);
        preview.sizeText.setVisibility(View.GONE);
        preview.sizeText.setText("--");

        // For example, a directory "Pictures" and a fileName of "img1.jpg" give
        // "Pictures/img1.jpg".
        String filePath = file.getPath() + File.separator + fileName;

        if (isVideo) {
            File videoFile = new File(filePath);
            // The host context is cast to Activity, so the preview must be hosted by one.
            MediaStoreUtil.Companion.saveVideoToGallery((Activity) MediaPreviewView.getHostContext(preview), videoFile);
            ToastHelper.INSTANCE.showTextWithDuration(MediaPreviewView.getHostContext(preview).getString(R.string.save_successful), Toast.LENGTH_LONG);
            videoFile.delete();
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);

            // The watermark setting is read when the download finishes, so toggling it during the
            // download still takes effect.
            boolean flag = MediaPreviewView.isWatermarkChecked(preview);
            if (flag) {
                // The watermarked bitmap comes back through BitmapCallback.onReady, which saves it
                // the same way as the branch below.
                WatermarkUtils.watermarkWithLogin(
                        MediaPreviewView.getHostContext(preview),
                        MediaPreviewView.getShareHelper(preview),
                        filePath,
                        bitmap,
                        new BitmapCallback(this, filePath)
                );
            } else {
                MediaPreviewView.saveBitmapStatic(preview, bitmap, filePath);
            }
        }
    }

}
