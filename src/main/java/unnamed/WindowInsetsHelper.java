/*
 * Builds a WindowInsetsAnimation.Bounds from lower and upper insets. The platform class requires
 * API level 30 or later.
 */
package unnamed;

import android.graphics.Insets;
import android.view.WindowInsetsAnimation;

public abstract class WindowInsetsHelper {

    public static WindowInsetsAnimation.Bounds createBounds(Insets lower, Insets upper) {
        return new WindowInsetsAnimation.Bounds(lower, upper);
    }
}
