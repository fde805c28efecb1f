package mobi.selrorex.drone.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.widget.ImageView;

public class BitmapUtil {

    /**
     * @param srcSize array of {width, height}, updated in place
     */
    public static int [] scaleSize(int[] srcSize, int dstWidth, int dstHeight, ImageView.ScaleType scaleType) {
        final int[] dstSize;
        // Non-positive target sizes leave srcSize untouched. The returned array is always srcSize
        // itself.
        if (dstWidth > 0 && dstHeight > 0) {
            int tmpW = srcSize[0];
            int tmpH = srcSize[1];
            if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                // Aspect ratios are compared by cross-multiplying, so no floats are needed. For
                // example, src 400x200 with dst 100x100 gives 40000 > 20000, so the width becomes
                // 200 and the size 200x200.
                int srcRatioN = tmpW * dstHeight;
                int srcRatioD = tmpH * dstWidth;

                if (srcRatioN > srcRatioD) {
                    // src's left and right should be cropped.
                    tmpW = srcRatioD / dstHeight;
                } else {
                    tmpH = srcRatioN / dstWidth;
                }
            } else if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
                int dstRatioN = dstWidth * tmpH;
                int dstRatioD = dstHeight * tmpW;

                // Grows one side until src has dst's aspect ratio, so 400x200 for a 100x100 target
                // becomes 400x400. Other scale types keep the size.
                if (dstRatioD > dstRatioN) {
                    // src is wider than dst, extend its height
                    tmpH = dstRatioD / dstWidth;
                } else {
                    tmpW = dstRatioN / dstHeight;
                }
            }
            dstSize = srcSize;
            dstSize[0] = tmpW;
            dstSize[1] = tmpH;
        } else {
            dstSize = srcSize;
        }
        return dstSize;
    }

    /**
     * Draws srcBitmap into dstBitmap, creating dstBitmap when it is null.
     */
    public static Bitmap scaleBitmap(final Bitmap srcBitmap, Bitmap dstBitmap, final BitmapScaleConfig scaleConfig) {
        if (dstBitmap == null) {
            dstBitmap = Bitmap.createBitmap(scaleConfig.dstRect.width(), scaleConfig.dstRect.height(), srcBitmap.getConfig());
        }
        Canvas canvas = new Canvas(dstBitmap);
        // Fills the uncovered margins with black when dstRect is smaller than the full target
        // size.
        if (scaleConfig.dstRect.width() < scaleConfig.dstWidth || scaleConfig.dstRect.height() < scaleConfig.dstHeight) {
            canvas.drawRGB(0, 0, 0);
        }
        canvas.drawBitmap(srcBitmap, scaleConfig.srcRect, scaleConfig.dstRect, null);
        return dstBitmap;
    }

    /**
     * @param bitmap         原图
     * @param newWidthPixels 新图的宽
     * @param newHeightPixel 新图的高
     * @return 新图
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidthPixels, int newHeightPixel) {
        // A null input returns null.
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // 计算缩放比例
        float scaleWidth = newWidthPixels / (float) w;
        float scaleHeight = newHeightPixel / (float) h;
        Matrix matrix = new Matrix();
        matrix.preScale(scaleWidth, scaleHeight);
        float originW = w;
        float originH = h;
        // The centre part of 1/scale is cropped and scaled back up: a zoom at the bitmap's own size.
        float cropW = originW / scaleWidth;
        float cropH = originH / scaleHeight;
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, (int) ((originW - cropW) / 2), (int) ((originH - cropH) / 2),
                (int) cropW, (int) cropH, matrix, false);
        // The input bitmap is recycled unless it is returned as is, so callers must not use it after this call.
        if (newBitmap != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return newBitmap;
    }
}
