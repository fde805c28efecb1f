/*
 * Receives the watermarked bitmap for a downloaded image and passes it, with the file's path, to
 * the preview that started the download, which copies it into the gallery and deletes that file.
 */
package mobi.selrorex.drone.ui.home.mediaManager;

import android.graphics.Bitmap;

import mobi.selrorex.drone.util.WatermarkUtils;

public class BitmapCallback implements WatermarkUtils.WatermarkCallback {

    public final String path;

    public final DownloadCallback downloadCallback;

    public BitmapCallback(DownloadCallback downloadCallback, String path) {
        this.downloadCallback = downloadCallback;
        this.path = path;
    }

    @Override
    public void onReady(Bitmap result) {
        MediaPreviewView preview = downloadCallback.preview;
        MediaPreviewView.saveBitmapStatic(preview, result, path);
    }
}
