/*
 * Runs no animation. Start and end listeners are invoked immediately, ignoring the view and
 * duration, and moveTo places the popup directly at the point's coordinates.
 */
package unnamed;

import android.graphics.Point;
import android.view.View;

public class ViewAnimationDispatcher implements AnimationDispatcher {
    @Override
    public void dispatchEnd(View view, long duration, AnimationDispatcher.AnimationEndListener listener) {
        listener.onAnimationEnd();
    }

    @Override
    public void dispatchStart(View view, long duration, AnimationDispatcher.AnimationStartListener listener) {
        listener.onAnimationStart();
    }

    @Override
    public void moveTo(Popup popup, Point point) {
        popup.setPosition(point.x, point.y);
    }
}
