package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ImageView;

import mobi.selrorex.drone.graphics.BitmapUtil;

/**
 * Bitmap scaling for the video frame sources and the map's markers.
 */
public final class BitmapOps {

    private BitmapOps() {
    }

    /** Draws src into dst as config says, creating dst when it is null. */
    public static Bitmap scale(Bitmap src, Bitmap dst, BitmapScaleConfig config) {
        if (dst == null) {
            dst = Bitmap.createBitmap(config.dstRect.width(), config.dstRect.height(), src.getConfig());
        }
        Canvas canvas = new Canvas(dst);
        if (config.dstRect.width() < config.dstWidth || config.dstRect.height() < config.dstHeight) {
            canvas.drawRGB(0, 0, 0);
        }
        canvas.drawBitmap(src, config.srcRect, config.dstRect, null);
        return dst;
    }

    /** bitmap zoomed about its centre by width and height over its own size, at its own size; bitmap is recycled. */
    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        return BitmapUtil.scaleBitmap(bitmap, width, height);
    }

    /** size {width, height} cropped (CENTER_CROP) or grown (CENTER_INSIDE) to the ratio width:height. */
    public static int[] computeSize(int[] size, int width, int height, ImageView.ScaleType scaleType) {
        return BitmapUtil.scaleSize(size, width, height, scaleType);
    }

    /** top drawn centred above bottom, as one bitmap. */
    public static Bitmap combineBitmaps(Bitmap top, Bitmap bottom) {
        int width = Math.max(top.getWidth(), bottom.getWidth());
        Bitmap combined = Bitmap.createBitmap(width, top.getHeight() + bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combined);
        canvas.drawBitmap(top, (width - top.getWidth()) / 2f, 0, null);
        canvas.drawBitmap(bottom, (width - bottom.getWidth()) / 2f, top.getHeight(), null);
        return combined;
    }
}
