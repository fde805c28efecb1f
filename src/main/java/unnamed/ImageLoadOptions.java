package unnamed;

import android.widget.ImageView;

/**
 * The options of an ImageRequestBuilder, set together through applyOptions.
 */
public class ImageLoadOptions {
    public int type;
    public int columns = 1;
    public int threads;
    public int frameRate;
    public int width;
    public int height;
    public ImageView.ScaleType scaleType;
}
