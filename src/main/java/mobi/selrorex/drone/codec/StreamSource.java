package mobi.selrorex.drone.codec;

import android.widget.ImageView;

import mobi.selrorex.drone.ui.home.Progress;

public interface StreamSource {
    /// prepare to read, throw EncodeException if something goes wrong
    void prepare() throws EncodeException;

    /// clean up all allocated resource
    void recycle();

    /// @return the width of the resulting video
    int getWidth();

    /// @return the height of the resulting video
    int getHeight();

    /**
     * Frames per second passed to the encoder.
     */
    int getFps();

    /// invoked on the encoder thread; return false to stop encoding
    /// further frames of the video.
    boolean onFillFrame(int[] pixels, int stride, int stopX, int stopY) throws EncodeException;

    /**
     * May fill and return the given object, or return a new one.
     */
    Progress getProgress(Progress progress);

    /**
     * Called before prepare, so that the sizes prepare sets can use the ratio.
     */
    void setRatio(int ratioWidth, int ratioHeight, ImageView.ScaleType scaleType);
}
