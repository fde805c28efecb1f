/*
 * Builds drawables in code: rounded rectangles with an optional dashed outline, pressed/normal
 * selectors over them, and bitmap snapshots of a drawable. The int-color overload wraps its colors
 * and calls the ColorStateList version, so both go through one construction path.
 */
package mobi.selrorex.drone.util;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;

public class ShapeUtils {

    public static Drawable getShapeDrawable(ColorStateList fillColor, ColorStateList strokeColor,
                                            int strokeWidth, float dashWidth, float dashGap, float radius) {
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable.setCornerRadius(radius);
        // Fill and stroke from a ColorStateList need API 21. Older releases get only each list's
        // default color, so the colors do not change with state there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            shapeDrawable.setColor(fillColor);
            // A dashWidth of 0 draws a solid outline.
            shapeDrawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
        } else {
            shapeDrawable.setColor(fillColor.getDefaultColor());
            shapeDrawable.setStroke(strokeWidth, strokeColor.getDefaultColor(), dashWidth, dashGap);
        }
        // Sets the intrinsic size to 80 by 30 pixels; drawableToBitmap reads that size when given
        // one of these shapes.
        shapeDrawable.setSize(80, 30);
        return shapeDrawable;
    }
    public static Drawable getShapeDrawable(int fillColor, int strokeColor,
                                            int strokeWidth, float dashWidth, float dashGap, float radius) {
        return ShapeUtils.getShapeDrawable(ColorStateList.valueOf(fillColor),
                ColorStateList.valueOf(strokeColor), strokeWidth, dashWidth, dashGap, radius);
    }

    public static StateListDrawable getSelectorDrawable(Drawable normalDrawable,
                                                        Drawable pressedDrawable) {
        // A null normal drawable gives null. A null pressed drawable reuses the normal one, so the
        // selector then looks the same in both states.
        if (normalDrawable == null) return null;
        if (pressedDrawable == null) pressedDrawable = normalDrawable;
        int[][] stateSet = new int[][] {
                new int[] { -android.R.attr.state_pressed },
                new int[] { android.R.attr.state_pressed }
        };
        StateListDrawable drawable = new StateListDrawable();
        // One not-pressed entry and one pressed entry together match every state.
        drawable.addState(stateSet[0], normalDrawable);
        drawable.addState(stateSet[1], pressedDrawable);
        return drawable;
    }


    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The drawable must report an intrinsic width and height above 0, or createBitmap throws.
        // Opaque drawables get RGB_565 and all others get ARGB_8888, which keeps alpha. The passed
        // drawable's bounds are changed as a side effect.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
