/*
 * Encoding settings that EncodeManager.Builder.encodeConfig copies into a builder.
 */
package mobi.selrorex.drone.codec;

import android.widget.ImageView;

public class EncodeConfig {
    public int repetition;
    public int vBitrate;
    public int ratioWidth;
    public int ratioHeight;
    public ImageView.ScaleType scaleType;
}
