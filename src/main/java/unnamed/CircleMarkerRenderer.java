package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

public class CircleMarkerRenderer implements BitmapEffect {

    /** Paint used to draw the finished bitmap onto a canvas. */
    public final Paint bitmapPaint;

    /** Paint for the circle drawn under the icon. */
    public final Paint fillPaint;

    /** Radius of the circle drawn around each point. */
    public final float radius;

    /** The icon drawn centered on each point. */
    public final Drawable icon;

    public int backgroundColor;

    /**
     * fillPaint and bitmapPaint are set up once and shared by every draw.
     */
    public CircleMarkerRenderer(Resources res, Resources.Theme theme) {
        fillPaint = new Paint();
        fillPaint.setColor(0xFFFFFF);
        fillPaint.setAlpha(0);
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        fillPaint.setAntiAlias(true);

        bitmapPaint = new Paint();
        // getDimension returns pixels, so the radius is already scaled for the screen density.
        radius = res.getDimension(MarkerDimens.circleRadius);

        icon = ResourcesCompat.getDrawable(res, MarkerDrawables.markerIcon, theme);

    }

    @Override
    public int getAlpha() {
        // Returns the icon's intrinsic height; drawBitmap uses it as the icon's height.
        return icon.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        // The argument is used as a color that tints the icon by multiplying.
        icon.setColorFilter(alpha, PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public float getScale() {
        return radius;
    }

    @Override
    public int getRadius() {
        // Returns the icon's intrinsic width; drawBitmap uses it as the icon's width.
        return icon.getIntrinsicWidth();
    }

    @Override
    public void setRadius(int backgroundColor) {
        // The stored value is the color that setBitmap erases to.
        this.backgroundColor = backgroundColor;
    }


    @Override
    public void setBitmap(Bitmap bitmap) {
        // Overwrites every pixel and discards earlier drawing, so call it before drawBitmap.
        bitmap.eraseColor(backgroundColor);
    }

    @Override
    public void drawBitmap(Bitmap bitmap, float originX, float originY, float scale) {
        //draw a circle centered on the origin
        Canvas c = new Canvas(bitmap);
        c.drawCircle(originX, originY, radius, fillPaint);

        //draw the icon centered on the origin
        int originXScaled = getRadius() / 2;
        // Halves use integer division. With a width of 25 the icon spans 12 px left of originX and
        // 13 px right of it.
        int originYScaled = getAlpha() / 2;
        // The cast truncates toward zero.
        int left = (int) (originX - originXScaled);
        int top = (int) (originY - originYScaled);
        // Bounds are set again on every call because the same drawable is reused for each point.
        icon.setBounds(left, top, left + getRadius(), top + getAlpha());
        icon.draw(c);
    }

    @Override
    public void drawTo(Canvas c, Bitmap bitmap) {
        // Drawn at the canvas origin without scaling.
        c.drawBitmap(bitmap, 0, 0, bitmapPaint);
    }

}
