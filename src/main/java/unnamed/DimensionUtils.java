package unnamed;

import android.content.Context;

public final class DimensionUtils {
    private DimensionUtils() {
    }

    /** Density-independent pixels to whole pixels, rounded to the nearest. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
