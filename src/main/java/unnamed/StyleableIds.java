package unnamed;

import cn.rainbow.drone.R;

/**
 * Attribute sets of the app's own views.
 */
public final class StyleableIds {
    /** CircularProgressView: accent, dark, line width, progress colour, bold text, text colour. */
    public static final int[] CIRCULAR_PROGRESS_VIEW = R.styleable.CircularProgressView;

    private StyleableIds() {
    }
}
