/*
 * Computes the source and destination rectangles for drawing a bitmap of one size into a target of
 * another size, using center-crop or center-inside scaling. create returns null when the sizes
 * already match. Otherwise it returns a config whose srcRect selects the part of the source to
 * read and whose dstRect selects where that part lands inside a dstWidth×dstHeight target. Any
 * other scale type, or a matrix mapping that fails, raises BitmapScaleException.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

import mobi.selrorex.drone.graphics.BitmapScaleException;

public class BitmapScaleConfig {

    /**
     * Region of the source bitmap to read, in source pixel coordinates.
     */
    public Rect srcRect;

    /**
     * Region of the target, sized dstWidth×dstHeight, that the source region is drawn into.
     */
    public Rect dstRect;

    public int dstWidth;

    public int dstHeight;

    public static BitmapScaleConfig create(int srcWidth, int srcHeight, int dstWidth, int dstHeight,
                                           ImageView.ScaleType scaleType) throws BitmapScaleException {
        // Callers must handle a null result, which means no scaling is needed.
        if (srcWidth == dstWidth && srcHeight == dstHeight) {
            return null;
        } else {
            if (ImageView.ScaleType.CENTER_CROP == scaleType) {
                // For center crop the roles are reversed: the destination rectangle is fitted and
                // centered inside the source, which gives the largest source region with the
                // destination's aspect ratio. For example, a 400×200 source and a 100×100
                // destination give a scale of 2 and a mapped rectangle of 100,0 to 300,200, so
                // srcRect reads the centered 200×200 square.
                RectF src = new RectF(0.0F, 0.0F, (float) dstWidth, (float) dstHeight);
                RectF dst = new RectF(0.0F, 0.0F, (float) srcWidth, (float) srcHeight);
                Matrix matrix = new Matrix();
                boolean areRectsMappedOK = matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
                if (!areRectsMappedOK) {
                    throw new BitmapScaleException("can't scale from {" + srcWidth + ", " + srcHeight + "} to {" + dstWidth + ", " + dstHeight + "}");
                } else if (!matrix.mapRect(dst, src)) {
                    throw new BitmapScaleException("can't scale from {" + srcWidth + ", " + srcHeight + "} to {" + dstWidth + ", " + dstHeight + "}");
                } else {
                    BitmapScaleConfig config = new BitmapScaleConfig();
                    // The int casts truncate any fractional edges toward zero.
                    config.srcRect = new Rect((int) dst.left, (int) dst.top, (int) dst.right, (int) dst.bottom);
                    config.dstRect = new Rect(0, 0, dstWidth, dstHeight);
                    config.dstWidth = dstWidth;
                    config.dstHeight = dstHeight;
                    return config;
                }
            } else if (ImageView.ScaleType.CENTER_INSIDE == scaleType) {
                // Center inside fits the whole source into the destination and keeps its aspect
                // ratio. For example, a 400×200 source into 100×100 scales by 0.25 to 100×50 and
                // is centered vertically, so dstRect becomes 0,25 to 100,75 and the top and bottom
                // 25 rows stay undrawn.
                RectF src = new RectF(0.0F, 0.0F, (float) srcWidth, (float) srcHeight);
                RectF dst = new RectF(0.0F, 0.0F, (float) dstWidth, (float) dstHeight);
                Matrix matrix = new Matrix();
                boolean areRectsMappedOK = matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
                if (!areRectsMappedOK) {
                    throw new BitmapScaleException("can't scale from {" + srcWidth + ", " + srcHeight + "} to {" + dstWidth + ", " + dstHeight + "}");
                } else if (!matrix.mapRect(dst, src)) {
                    throw new BitmapScaleException("can't scale from {" + srcWidth + ", " + srcHeight + "} to {" + dstWidth + ", " + dstHeight + "}");
                } else {
                    BitmapScaleConfig config = new BitmapScaleConfig();
                    config.srcRect = new Rect(0, 0, srcWidth, srcHeight);
                    config.dstRect = new Rect((int) dst.left, (int) dst.top, (int) dst.right, (int) dst.bottom);
                    config.dstWidth = dstWidth;
                    config.dstHeight = dstHeight;
                    return config;
                }
            } else {
                // Only CENTER_CROP and CENTER_INSIDE are handled; FIT_XY, CENTER and every other
                // type end up here.
                throw new BitmapScaleException("ScaleType not supported: " + scaleType);
            }
        }
    }

    @Override
    public String toString() {
        return "BitmapScaleConfig{srcRect=" + this.srcRect +
                ", dstRect=" + this.dstRect +
                ", dstWidth=" + this.dstWidth +
                ", dstHeight=" + this.dstHeight +
                '}';
    }
}
