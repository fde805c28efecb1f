package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * 给 Bitmap 加效果接口
 * Interface for adding an effect to a Bitmap
 */
public interface BitmapEffect {
    void setBitmap(Bitmap pBitmap);

    void setRadius(int pRadius);

    int getRadius();

    void setAlpha(int alpha);

    int getAlpha();

    float getScale();

    void drawBitmap(Bitmap pBitmap, float pWidth, float pHeight, float pScale);

    /**
     * Draws onto the caller's canvas instead of returning a new bitmap.
     */
    void drawTo(Canvas pCanvas, Bitmap pBitmap);
}
