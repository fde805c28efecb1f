/*
 * Works out how to draw a bitmap of one size into a target size for the CENTER_CROP and
 * CENTER_INSIDE scale types. create() fits an android.graphics.Matrix between the two sizes and
 * keeps a source rectangle, a destination rectangle and the full target size, which
 * BitmapUtil.scaleBitmap reads to draw onto a canvas.
 */
package mobi.selrorex.drone.graphics;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

public class BitmapScaleConfig {
    Rect srcRect;
    Rect dstRect;
    /**
     * This is the full target size, kept apart from dstRect so that BitmapUtil.scaleBitmap can
     * tell when dstRect leaves a border and fill the canvas black first.
     */
    int dstWidth;
    int dstHeight;

    /**
     * Any scale type other than CENTER_CROP or CENTER_INSIDE throws BitmapScaleException, and so
     * does a matrix call that returns false.
     */
    public static BitmapScaleConfig create(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ImageView.ScaleType scaleType) throws BitmapScaleException {
        if (srcWidth != dstWidth || srcHeight != dstHeight) {
            if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                RectF dstRectF = new RectF(0, 0, dstWidth, dstHeight);
                RectF srcRectF = new RectF(0, 0, srcWidth, srcHeight);
                Matrix matrix = new Matrix();
                // Fitting the target inside the source finds the largest centred source region
                // with the target's shape: 200x100 into 100x100 gives scale 1 and srcRect (50, 0,
                // 150, 100).
                if (!matrix.setRectToRect(dstRectF, srcRectF, Matrix.ScaleToFit.CENTER)) {
                    throw new BitmapScaleException("can't scale from {" + srcWidth + ", " + srcHeight + "} to {" + dstWidth + ", " + dstHeight + "}");
                }
                if (!matrix.mapRect(srcRectF, dstRectF)) {
                    throw new BitmapScaleException("can't scale from {" + srcWidth + ", " + srcHeight + "} to {" + dstWidth + ", " + dstHeight + "}");
                }
                BitmapScaleConfig config = new BitmapScaleConfig();
                config.srcRect = new Rect((int) srcRectF.left, (int) srcRectF.top, (int) srcRectF.right, (int) srcRectF.bottom);
                config.dstRect = new Rect(0, 0, dstWidth, dstHeight);
                config.dstWidth = dstWidth;
                config.dstHeight = dstHeight;
                return config;
            } else if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
                RectF srcRectF = new RectF(0, 0, srcWidth, srcHeight);
                RectF dstRectF = new RectF(0, 0, dstWidth, dstHeight);
                Matrix matrix = new Matrix();
                // Here the source is fitted inside the target, leaving bars: 200x100 into 100x100
                // scales by 0.5 to dstRect (0, 25, 100, 75).
                if (!matrix.setRectToRect(srcRectF, dstRectF, Matrix.ScaleToFit.CENTER)) {
                    throw new BitmapScaleException("can't scale from {" + srcWidth + ", " + srcHeight + "} to {" + dstWidth + ", " + dstHeight + "}");
                }
                if (!matrix.mapRect(dstRectF, srcRectF)) {
                    throw new BitmapScaleException("can't scale from {" + srcWidth + ", " + srcHeight + "} to {" + dstWidth + ", " + dstHeight + "}");
                }
                BitmapScaleConfig config = new BitmapScaleConfig();
                config.srcRect = new Rect(0, 0, srcWidth, srcHeight);
                config.dstRect = new Rect((int) dstRectF.left, (int) dstRectF.top, (int) dstRectF.right, (int) dstRectF.bottom);
                config.dstWidth = dstWidth;
                config.dstHeight = dstHeight;
                return config;
            } else {
                throw new BitmapScaleException("ScaleType not supported: " + scaleType);
            }
        } else {
            // Equal sizes need no scaling, so null comes back and callers must check for it.
            return null;
        }
    }

    @Override
    public String toString() {
        return "BitmapScaleConfig{" +
                "srcRect=" + srcRect +
                ", dstRect=" + dstRect +
                ", dstWidth=" + dstWidth +
                ", dstHeight=" + dstHeight +
                '}';
    }
}
