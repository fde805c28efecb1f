package unnamed;

import android.widget.ImageView;

import mobi.selrorex.drone.codec.EncodeException;

/**
 * The frames that VideoEncodeTask hands to the encoder, one at a time, until encodeFrame returns
 * false.
 */
public interface FrameSource {
    /** Reads the first frame's size; throws if it can't be encoded. */
    void prepare() throws EncodeException;

    void recycle();

    int getWidth();

    int getHeight();

    /** The frames per second that the encoder writes. */
    int getStride();

    /** Fills pixels (stride ints a row) with the next frame; false ends the video. */
    boolean encodeFrame(int[] pixels, int stride, int width, int height) throws EncodeException;

    /** Fills update with the frames written so far and returns it. */
    ProgressUpdate nextFrame(ProgressUpdate update);

    /** Called before prepare: the size (or, up to 16 by 9, the aspect ratio) of the video. */
    void setTargetSize(int width, int height, ImageView.ScaleType scaleType);
}
