package unnamed;

import android.view.View;

/**
 * Hides a view while the list below it is scrolled down, and shows it again at the list's top.
 */
public class ScrollHideController {
    private final View view;

    public ScrollHideController(View view) {
        this.view = view;
    }

    public void setHidden(boolean hidden) {
        view.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }
}
