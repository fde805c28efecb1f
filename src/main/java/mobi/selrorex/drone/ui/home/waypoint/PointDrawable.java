/*
 * Draws a map marker from a background bitmap with a text label on it, and optionally a second
 * altitude label, using one shared Paint. Instances come from newInstance, which rejects an empty
 * label or a null bitmap. The drawType string picks the layout: distance labels are small and
 * centred, camera points sit near the bottom, and other points are centred with a nudge for some
 * digits. The intrinsic size is the bitmap's size, and text size, colour, style and alpha all live
 * on the shared Paint, which drawing also changes.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import mobi.selrorex.drone.HelperApp;
import com.example.base.utils.DensityUtil;

/**
 * 全由 代码绘制的可变的bitmap
 */

public class PointDrawable extends Drawable {
    public static final String CAMERA_POINT_DRAWABLE = "camera_point_drawable";
    public static final String WAY_POINT_DRAWABLE = "way_point_drawable";
    public static final String HOME_POINT_DRAWABLE="home_point_drawable";
    public static final String MAP_DISTANCE_DRAWABLE="map_distance_drawable";

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Bitmap mBackground;

    private String mPointText;

    /**
     * The constructor accepts null here, but the non-distance branch of drawText calls
     * drawableType.equals, so any drawable that is not the distance type needs a non-null type.
     */
    private String drawableType = null;

    /**
     * Drawn as a second label only when it is non-empty; null or "" skips it.
     */
    private String mWaypointAltitude;

    public void setWaypointAltitude(String waypointAltitude) {
        this.mWaypointAltitude = waypointAltitude;
    }


    /**
     * @param bitmap    背景图片 text的背景
     * @param pointText 文本内容
     */
    private PointDrawable(Bitmap bitmap, String pointText, String drawType) {
        this.drawableType = drawType;
        this.mBackground = bitmap;
        this.mPointText = pointText;
        // An empty or null label is rejected because both text passes measure the label and index
        // into it.
        if (TextUtils.isEmpty(pointText)) {
            throw new RuntimeException("string cannot be null !!");
        }
        if (mBackground == null) {
            throw new RuntimeException("bitmap cannot be null !!");
        }
    }

    private PointDrawable() {
    }


    public static PointDrawable newInstance(Bitmap bitmap, String pointText, String drawType) {
        PointDrawable pointDrawable = new PointDrawable(bitmap, pointText, drawType);

        return pointDrawable;
    }

    public static PointDrawable newInstance(Bitmap bitmap, String pointText, String drawType,String waypointAltitude) {
        PointDrawable pointDrawable = new PointDrawable(bitmap, pointText, drawType);
        pointDrawable.setWaypointAltitude(waypointAltitude);
        return pointDrawable;
    }


    @Override
    public void draw(Canvas canvas) {
            // Only the "H" label gets its background tinted with this filter; SRC_IN keeps the
            // bitmap's shape and replaces its colour.
            if(mPointText.equals("H")){
                mPaint.setColorFilter(new PorterDuffColorFilter(0x66FF0000, PorterDuff.Mode.SRC_IN));
            }
            drawBackground(canvas);
            // Cleared before the text is drawn so the label is never tinted.
            mPaint.setColorFilter(null);
            drawText(canvas);

        if(!TextUtils.isEmpty(mWaypointAltitude)) {
            drawWaypointAltitude(canvas);
        }
    }

    private void drawWaypointAltitude(Canvas canvas) {
        Rect targetRect = new Rect();
        int length = mWaypointAltitude.length();
        float entryTextSize = mPaint.getTextSize();
        if (DensityUtil.isSmallScreen(HelperApp.getApplication())) {
            mPaint.setTextSize(length > 1 ? 20 : 25);
        } else {
            mPaint.setTextSize(length > 1 ? 30 : 35);
        }
        // The bounds and descent are measured at the altitude size. The size the paint held on
        // entry is restored after this drawText call.
        mPaint.getTextBounds(mWaypointAltitude, 0, length, targetRect);

        // The descent is read at the altitude size. Below, x centres the text and shifts it right
        // by a twelfth of its width: an 80 px wide bitmap with 24 px text gives 28 + 2 = 30.
        final float textBottom  = this.mPaint.descent();

        //右边航点高度
        float x = (getIntrinsicWidth() - targetRect.width()) / 2f + targetRect.width() / 12f;
        float y;
        // On both branches the baseline sits at the vertical centre of the text, raised by half
        // the descent and then by 25 px on small screens or 35 px otherwise.
        if(DensityUtil.isSmallScreen(HelperApp.getApplication())) {
            //小屏幕
           y =(getIntrinsicHeight() + targetRect.height()) / 2f -(textBottom)/ 2 -25;

            if (mWaypointAltitude.length() > 1) {
                mPaint.setTextSize(20);
            } else {
                mPaint.setTextSize(25);
            }
        }else{
            y =(getIntrinsicHeight() + targetRect.height()) / 2f -(textBottom)/ 2-35;
            if (mWaypointAltitude.length() > 1) {
                mPaint.setTextSize(30);
            } else {
                mPaint.setTextSize(35);
            }
        }

        canvas.drawText(mWaypointAltitude, 0, length, x, y, mPaint);
        mPaint.setTextSize(entryTextSize);
    }

    /**
     * 绘制背景图片
     */
    protected void drawBackground(Canvas canvas) {
        canvas.drawBitmap(mBackground, 0, 0, mPaint);
    }

    /**
     * 绘制 文本
     */
    protected void drawText(Canvas canvas) {
        Rect targetRect = new Rect();
        int length = mPointText.length();
        if(TextUtils.equals(drawableType, "map_distance_drawable")) {
            mPaint.setTextSize(20f);
            mPaint.getTextBounds(mPointText, 0, length, targetRect);

            // Centres the bounds box: a 60x40 bitmap with 20x10 text gives x = 20 and y = 25.
            float x = (getIntrinsicWidth() - targetRect.width()) / 2f;
            float y = (getIntrinsicHeight() + targetRect.height()) / 2f;

            canvas.drawText(mPointText, 0, length, x, y, mPaint);
        }else{
            mPaint.getTextBounds(mPointText, 0, length, targetRect);
            final float textBottom  = this.mPaint.descent();

            float offset = 0;
            if (!mPointText.equals("H")) {
                // The first character must be a digit, or Integer.valueOf throws
                // NumberFormatException. Labels starting with 1, 4 or 7 shift left by a sixth of
                // their width, so an 18 px wide label moves 3 px.
                int waypointNumber = Integer.valueOf(String.valueOf(mPointText.charAt(0)));
                offset = waypointNumber == 1 || waypointNumber == 4 || waypointNumber == 7 ? targetRect.width() / 6f : 0;
            }
            float x = (getIntrinsicWidth() - targetRect.width()) / 2f - offset;
            // The baseline is centred on the bitmap, raised by half the descent and lowered by 14
            // px.
            float y = (getIntrinsicHeight() + targetRect.height()) / 2f - textBottom/ 2+14;
            //相机点的序号位置
            if (drawableType.equals(CAMERA_POINT_DRAWABLE)) {
                // Camera labels of two or more characters use a smaller size and move 8 px right.
                // y puts the baseline 10 px plus half the descent above the bitmap's bottom edge.
                if (mPointText.length() > 1) {
                    mPaint.setTextSize(25);
                    x+=8;
                } else {
                    mPaint.setTextSize(30);
                }
                y = getIntrinsicHeight()-10 - textBottom/ 2;
            }
            canvas.drawText(mPointText, 0, length, x, y, mPaint);

        }

    }


    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicHeight() {
        // Intrinsic width and height are the bitmap's, so every text position above is relative to
        // the bitmap.
        return mBackground.getHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return mBackground.getWidth();
    }

    @Override
    public Rect getDirtyBounds() {
        return new Rect(0, 0, mBackground.getWidth(), mBackground.getHeight());
    }

    public void setTextSize(float textSize) {
        mPaint.setTextSize(textSize);
    }

    public float getTextSize() {
        return mPaint.getTextSize();
    }

    @Override
    public int getAlpha() {
        return mPaint.getAlpha();
    }

    public void setTextColor(int color) {
        mPaint.setColor(color);
    }

    public int getTextColor() {
        return mPaint.getColor();
    }

    public void setTextStyle(int style) {
        mPaint.setTypeface(Typeface.create(Typeface.DEFAULT, style));
    }

    public int getTextStyle() {
        // Relies on a typeface having been set, for example through setTextStyle, because Paint
        // returns null for its typeface until one is set.
        return mPaint.getTypeface().getStyle();
    }

    protected Paint getPaint() {
        return mPaint;
    }
}
