/*
 * RxJava source that encodes frames from a FrameSource into a temporary video file. The Encoder
 * pulls each frame through onFillFrame, and every encoded frame emits a ProgressUpdate to the
 * subscriber. After encoding, the file is saved to the gallery, and a JPEG cover is taken from it.
 * The Uri string goes into the logger value and the cover path into the logger key. setActivity
 * must be called before subscribing, because extractThumbnail uses the activity and then clears
 * it.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import mobi.selrorex.drone.codec.EncodeException;
import mobi.selrorex.drone.codec.Encoder;
import mobi.selrorex.drone.codec.OnFillFrameCallback;
import mobi.selrorex.drone.util.MediaStoreUtil;
import mobi.selrorex.drone.util.StorageUtils;

public class VideoEncodeTask implements ObservableOnSubscribe, OnFillFrameCallback {

    public final FrameSource frameSource;
    public final int bufferSize;
    public Activity activity;
    public ObservableEmitter emitter;

    public final NameValue logger;

    /**
     * The frame callback can only return a boolean to the Encoder, so its exception is kept here
     * and rethrown by encodeVideo after run returns.
     */
    private EncodeException fillError;

    public VideoEncodeTask(FrameSource frameSource, NameValue logger, int bufferSize) {
        this.frameSource = frameSource;
        this.logger = logger;
        // A zero or negative size falls back to 512 * 1024 = 524288 bytes.
        if (bufferSize <= 0) bufferSize = 512 * 1024;
        this.bufferSize = bufferSize;
    }

    @Override
    public boolean onFillFrame(int[] argb, int offset, int width, int height) {

        // A disposed subscription gives the same false result as a failed frame and emits nothing.
        if (emitter.isDisposed()) return false;

        boolean ok;
        try {
            ok = frameSource.encodeFrame(argb, offset, width, height);
        } catch (EncodeException e) {
            fillError = e;
            return false;
        }
        if (!ok) return false;
        // A new ProgressUpdate for every frame, as the sampled stream reads it on another thread.
        emitter.onNext(frameSource.nextFrame(new ProgressUpdate()));
        return true;
    }

    public final void encodeVideo(ObservableEmitter emitter) throws IOException, EncodeException {
        if (emitter.isDisposed()) return;
        File target = new File(StorageUtils.Companion.getVideoCoverPath());
        // mkdir creates only the final directory level.
        if (!target.exists()) {
            target.mkdir();
        }

        // The temporary file path is the same on every run.
        String filePath = StorageUtils.Companion.getVideoCoverPath() + File.separator + "video" +
                ".tmp";

        File file = new File(filePath);
        // prepare runs before the width, height and stride are read for encoder.open.
        frameSource.prepare();
        Encoder encoder = new Encoder(this);
        try {
            encoder.open(file.getAbsolutePath(), frameSource.getWidth(), frameSource.getHeight(),
                    frameSource.getStride(), bufferSize);
            encoder.run();
            if (fillError != null) {
                throw fillError;
            }
        } finally {
            encoder.close();
            frameSource.recycle();
        }

        // If disposed after encoding, the gallery save and cover extraction are skipped.
        if (emitter.isDisposed()) return;

        extractThumbnail(file);
    }

    public void extractThumbnail(File file) throws IOException {
        MediaStoreUtil.Companion mediaStoreUtil = MediaStoreUtil.Companion;

        Uri uri = mediaStoreUtil.saveVideoToGallery(activity, file);

        logger.setValue(uri.toString());

        DocumentFile documentFile = DocumentFile.fromSingleUri(activity, uri);

        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        FileOutputStream outputStream = null;
        try {
            mediaMetadataRetriever.setDataSource(activity, uri);
            // The time is in microseconds, so this takes a frame from the very start of the video.
            bitmap = mediaMetadataRetriever.getFrameAtTime(1);

            StorageUtils.Companion storageUtils = StorageUtils.Companion;
            // A document named "clip.mp4" gives the path "<cover path>/clip.jpg". Every ".mp4" in
            // the name is removed.
            String s = storageUtils.getVideoCoverPath() + File.separator + documentFile.getName().replace(".mp4", "") + ".jpg";
            outputStream = new FileOutputStream(s);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

            logger.setKey(s);

        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
            if (outputStream != null) {
                outputStream.close();
            }
            mediaMetadataRetriever.release();
            // The activity is cleared here, so setActivity is needed again before another run.
            activity = null;
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        // Stored so that onFillFrame, which the encoder calls during run, can emit to it.
        this.emitter = emitter;
        try {
            encodeVideo(this.emitter);
            this.emitter.onComplete();
        } catch (Exception e) {
            // Any exception, including a rethrown fill error, ends the stream with onError instead
            // of onComplete.
            this.emitter.onError(e);
        }
    }
}
