package unnamed;

import android.graphics.Bitmap;

import mobi.selrorex.drone.codec.BufferStreamSource;
import mobi.selrorex.drone.codec.EncodeException;

/**
 * The frames of a screen recording: captured bitmaps are pushed in while the encoder runs, until
 * stop. It is the codec's BufferStreamSource under the names that VideoEncodeTask calls.
 */
public class FrameStreamSource extends BufferStreamSource implements FrameSource {

    /** The frame rate of a screen recording. */
    public static final int FRAME_RATE = 24;

    public final String filePath;

    public FrameStreamSource(String filePath) {
        super(FRAME_RATE);
        this.filePath = filePath;
    }

    public void pushFrame(Bitmap bitmap) throws EncodeException {
        push(bitmap);
    }

    /** Ends the video; the blank frame wakes an encoder that waits for one, so that it sees the end. */
    public void stop() throws EncodeException {
        setEnding();
        push(Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888));
    }

    @Override
    public int getStride() {
        return getFps();
    }

    @Override
    public boolean encodeFrame(int[] pixels, int stride, int width, int height) throws EncodeException {
        return onFillFrame(pixels, stride, width, height);
    }

    @Override
    public ProgressUpdate nextFrame(ProgressUpdate update) {
        mobi.selrorex.drone.ui.home.Progress progress = getProgress(update);
        return update.withProgress(progress.getTotal(), progress.getCompleted());
    }

    @Override
    public void setTargetSize(int width, int height, android.widget.ImageView.ScaleType scaleType) {
        setRatio(width, height, scaleType);
    }
}
