/*
 * Places one text tooltip per anchor id on a FloatingTooltip's root view, beside its anchor, and
 * keeps it in a map so a repeat request for that anchor returns the view already shown. A tap or a
 * call to setTargetShown removes it from the screen and the map, then reports it to the callback
 * with its anchor id.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/** Shows FloatingTooltips over the screen's root view, one per anchor, and tells the callback when one goes. */
public class MapDrawer {
    public interface Callback {
        void onFocusChanged(View tipView, int anchorViewId, boolean byUser);
    }

    private final Callback callback;
    /**
     * Keyed by anchor view id, so anchors sharing an id, such as views without one, share a single
     * slot.
     */
    private final Map<Integer, View> shown = new HashMap<>();

    public MapDrawer(Callback callback) {
        this.callback = callback;
    }

    public View createTooltip(FloatingTooltip tip) {
        if (tip.anchorView == null || tip.rootView == null) {
            return null;
        }
        int anchorId = tip.anchorView.getId();
        View old = shown.get(anchorId);
        if (old != null) {
            return old;
        }
        TextView view = new TextView(tip.context);
        view.setText(tip.message);
        view.setBackgroundColor(tip.color);
        view.setTextColor(0xFFFFFFFF);
        int[] anchor = new int[2];
        int[] root = new int[2];
        tip.anchorView.getLocationOnScreen(anchor);
        tip.rootView.getLocationOnScreen(root);
        // Offsets are taken from the root's screen position: an anchor at (300, 500) and a root at
        // (0, 100) give (300, 400), which is then shifted by the anchor's height or width; any
        // position but above, below or left goes to the right.
        float x = anchor[0] - root[0];
        float y = anchor[1] - root[1];
        switch (tip.position) {
            case FloatingTooltip.POSITION_ABOVE: y -= tip.anchorView.getHeight(); break;
            case FloatingTooltip.POSITION_BELOW: y += tip.anchorView.getHeight(); break;
            case FloatingTooltip.POSITION_LEFT_TO: x -= tip.anchorView.getWidth(); break;
            default: x += tip.anchorView.getWidth(); break;
        }
        view.setX(x);
        view.setY(y);
        view.setOnClickListener(v -> setTargetShown(v, true));
        tip.rootView.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        shown.put(anchorId, view);
        return view;
    }

    /** Removes the tip view; byUser tells whether the user tapped it away. */
    public void setTargetShown(View tipView, boolean byUser) {
        for (Map.Entry<Integer, View> entry : shown.entrySet()) {
            if (entry.getValue() == tipView) {
                // Removing during the loop works only because the method returns right after;
                // going on iterating would throw ConcurrentModificationException.
                shown.remove(entry.getKey());
                if (tipView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) tipView.getParent()).removeView(tipView);
                }
                if (callback != null) {
                    callback.onFocusChanged(tipView, entry.getKey(), byUser);
                }
                return;
            }
        }
    }
}
