/*
 * Downloads each selected media item through the shared MediaFileController, copies it into the
 * device gallery and shows a running "done / total" counter in an overlay dialog. initContent
 * inflates the layout and starts every download at once, giving each item its own
 * DownloadCallback. Each callback posts its result to the dialog's Handler. Pictures are decoded
 * to a Bitmap and, when watermarking is on, pass through WatermarkUtils and DownloadSaveCallback
 * before being saved; videos are saved directly. Saved and failed items both advance doneCount,
 * and once it equals the list size the listener fires and the dialog closes; setChooseMediaList
 * must be called before initContent, which reads the list's size.
 */
package mobi.selrorex.drone.ui.home.mediaManager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.rainbow.drone.R;

import com.example.sdk.mediaManager.RainbowMediaFileType;

import java.io.File;
import java.util.List;

import mobi.selrorex.drone.ui.dialog.OverlayDialogView;
import mobi.selrorex.drone.util.MissionCloudClient;
import mobi.selrorex.drone.util.MediaStoreUtil;
import mobi.selrorex.drone.util.StorageUtils;
import mobi.selrorex.drone.util.WatermarkUtils;

import unnamed.MediaFileDownloadListener;
import unnamed.ErrorInfo;
import unnamed.MediaDownloadBinding;
import unnamed.MediaFileController;
import unnamed.MediaItem;

public class MediaDownloadDialog extends OverlayDialogView {

    public MediaDownloadBinding binding;
    public TextView progressText;
    /**
     * Raw list whose elements are cast to MediaItem one by one in downloadAll.
     */
    public List mediaList;
    /**
     * Bound to the looper of the thread that constructs the dialog; download callbacks post here
     * so counter and view changes run on that thread.
     */
    public Handler handler = new Handler();
    // Number of items handled so far, whether saved or failed
    public int doneCount = 0;
    /**
     * Set by cancel so isAttached turns false and already-posted work stops saving or updating the
     * counter.
     */
    public boolean cancelled = false;
    public boolean watermarkEnabled = false;
    /**
     * Handed to the watermark utility as its configuration when watermarkEnabled is set.
     */
    public MissionCloudClient watermarkConfig = new MissionCloudClient();
    public MultipleDownloadCallback callback;

    public MediaDownloadDialog(Context context) {
        super(context);
    }

    /**
     * Runs right after inflation in initContent, before progressText is first written.
     */
    private void bindViews() {
        if (binding != null) {
            progressText = binding.progressText;
        }
    }

    // False once cancelled or when the hosting activity is gone
    public final boolean isAttached() {
        if (cancelled) {
            return false;
        }
        Context ctx = context;
        if (ctx == null) {
            return false;
        }
        if (ctx instanceof Activity) {
            Activity activity = (Activity) ctx;
            if (activity.isFinishing()) {
                return false;
            }
            if (activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the counter and closes on completion: with 3 items and doneCount 3 the text reads "3 /
     * 3", the listener fires, a success toast appears and the dialog is dismissed.
     */
    public final void updateProgress() {
        if (!isAttached()) {
            return;
        }
        if (progressText != null) {
            progressText.setText(doneCount + " / " + mediaList.size());
        }
        if (doneCount == mediaList.size()) {
            if (callback != null) {
                callback.onAllDownloaded();
            }
            Toast.makeText(context, context.getResources().getString(R.string.save_successful), Toast.LENGTH_LONG).show();
            dismiss();
        }
    }

    /**
     * Used by the failure and cancel paths; unlike updateProgress it shows no success toast.
     */
    public final void finishDownload() {
        if (callback != null) {
            callback.onAllDownloaded();
        }
        dismiss();
    }

    private boolean isVideo(MediaItem item) {
        return item.getFileType() == RainbowMediaFileType.MP4 || item.getFileType() == RainbowMediaFileType.MOV;
    }

    /**
     * Writes the bitmap to the album under folder, deletes the downloaded file at path, counts the
     * item and posts a counter refresh; the cast requires the dialog to be built with an Activity
     * context.
     */
    public final void saveImage(Bitmap bitmap, String path, String folder) {
        if (!isAttached()) {
            return;
        }
        MediaStoreUtil.Companion.saveBitmapToAlbum((Activity) context, bitmap, path, folder);
        new File(path).delete();
        doneCount++;
        handler.post(this::updateProgress);
    }

    /**
     * Starts one download per item without waiting for the others; MP4 and MOV go to the video
     * path, every other type to the picture path, and the callback keeps that base directory to
     * rebuild the saved file's path.
     */
    public final void downloadAll() {
        for (Object obj : mediaList) {
            MediaItem item = (MediaItem) obj;
            String baseDir;
            if (isVideo(item)) {
                baseDir = StorageUtils.Companion.getVideoPath();
            } else {
                baseDir = StorageUtils.Companion.getPicturePath();
            }
            File storageDir = new File(baseDir);
            MediaFileController.INSTANCE.downloadFile(item.normalizeDir(baseDir), item, item.getFileNameWithoutExtension(), new DownloadCallback(this, storageDir, item));
        }
    }

    /**
     * The flag is set first so queued callbacks return early; finishDownload is posted so the
     * listener still hears about the end.
     */
    public final void cancel() {
        cancelled = true;
        MediaFileController.INSTANCE.stopPlaybackWithCallback();
        handler.post(this::finishDownload);
    }

    @Override
    public void initContent() {
        binding = MediaDownloadBinding.inflate(LayoutInflater.from(context), this, true);
        bindViews();
        // Initial "0 / N"; fails if mediaList was never set.
        progressText.setText(doneCount + " / " + mediaList.size());
        bindClickListener();
        downloadAll();
    }

    private void bindClickListener() {
        if (binding != null) {
            binding.closeButton.setOnClickListener(view -> onClick(view));
        }
    }

    /**
     * Cancels and dismisses at once; the finishDownload that cancel posts calls dismiss again
     * later.
     */
    public void onClick(View view) {
        if (view.getId() == dji.midware.R.id.close_btn) {
            cancel();
            dismiss();
        }
    }

    public void setChooseMediaList(List<MediaItem> list) {
        mediaList = list;
    }

    public void setCheckBoxWatermark(boolean enabled) {
        watermarkEnabled = enabled;
    }

    public void setMediaMultipleDownloadCallBack(MultipleDownloadCallback callback) {
        this.callback = callback;
    }

    public interface MultipleDownloadCallback {
        void onAllDownloaded();
    }


    /**
     * Per-item listener holding the dialog, base directory and item; only onSuccess and onFailure
     * do anything.
     */
    private static class DownloadCallback implements MediaFileDownloadListener {
        private final MediaDownloadDialog dialog;
        private final File file;
        private final MediaItem mediaItem;

        DownloadCallback(MediaDownloadDialog dialog, File file, MediaItem mediaItem) {
            this.dialog = dialog;
            this.file = file;
            this.mediaItem = mediaItem;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(long current, long total) {
        }

        @Override
        public void onRealtimeDataUpdate(byte[] data, long size, boolean isEof) {
        }

        @Override
        public void onRateUpdate(long current, long total, long size) {
        }

        @Override
        public void onSuccess(String path) {
            // The reported path is ignored; saveDownloaded rebuilds the location from the base
            // directory and the item's file name.
            dialog.handler.post(() -> saveDownloaded(file, mediaItem));
        }


        @Override
        public void onFailure(ErrorInfo error) {
            dialog.handler.post(this::onDownloadFailed);
        }

        /**
         * A failure counts toward doneCount so the counter can still reach the total, and
         * completion goes through finishDownload, so no success toast follows.
         */
        private void onDownloadFailed() {
            if (!dialog.isAttached()) {
                return;
            }
            Toast.makeText(dialog.context, dialog.context.getResources().getString(R.string.file_download_fail), Toast.LENGTH_LONG).show();
            dialog.doneCount = dialog.doneCount + 1;
            if (dialog.progressText != null) {
                dialog.progressText.setText(dialog.doneCount + " / " + dialog.mediaList.size());
            }
            if (dialog.doneCount == dialog.mediaList.size()) {
                dialog.finishDownload();
            }
        }

        private void saveDownloaded(File storageDir, MediaItem item) {
            if (!dialog.isAttached()) {
                return;
            }
            // For a base directory "/x/Pictures" and file name "a.jpg" this gives
            // "/x/Pictures/a.jpg".
            String path = storageDir.getPath() + File.separator + item.getFileName();
            if (dialog.isVideo(item)) {
                File file = new File(path);
                MediaStoreUtil.Companion.saveVideoToGallery((Activity) dialog.context, file);
                file.delete();
                dialog.doneCount = dialog.doneCount + 1;
                // Refresh is posted rather than called, matching saveImage.
                dialog.handler.post(dialog::updateProgress);
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                // With watermarking on, saving waits until the utility returns a bitmap through
                // DownloadSaveCallback.onReady.
                if (dialog.watermarkEnabled) {
                    WatermarkUtils.watermarkWithLogin(
                            dialog.context,
                            dialog.watermarkConfig,
                            path,
                            bitmap,
                            new DownloadSaveCallback(this, path, item)
                    );
                } else {
                    dialog.saveImage(bitmap, path, item.getFolder());
                }
            }
        }
    }

    /**
     * Carries the watermarked bitmap back to saveImage with the original path and folder, so the
     * downloaded file is deleted only after the new bitmap is saved.
     */
    private static class DownloadSaveCallback implements WatermarkUtils.WatermarkCallback {
        private final DownloadCallback downloadCallback;
        private final String path;
        private final MediaItem mediaItem;

        DownloadSaveCallback(DownloadCallback downloadCallback, String path, MediaItem mediaItem) {
            this.downloadCallback = downloadCallback;
            this.path = path;
            this.mediaItem = mediaItem;
        }

        @Override
        public void onReady(Bitmap bitmap) {
            downloadCallback.dialog.saveImage(bitmap, path, mediaItem.getFolder());
        }
    }
}
