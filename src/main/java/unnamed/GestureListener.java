/*
 * Maps the showcase-view event callbacks onto four gesture-named methods, so implementers handle
 * onPressed, onReleased, onMoved and onTouch instead. A hide event maps to pressed, did-hide to
 * released, show to moved, and a blocked touch to touch. EMPTY is a shared instance whose four
 * methods do nothing.
 */
package unnamed;

import android.view.MotionEvent;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;

public interface GestureListener extends OnShowcaseEventListener {
    void onPressed(ShowcaseView popup);
    void onReleased(ShowcaseView popup);
    void onMoved(ShowcaseView popup);
    void onTouch(MotionEvent motionEvent);

    @Override
    default void onShowcaseViewHide(ShowcaseView view) {
        onPressed(view);
    }

    @Override
    default void onShowcaseViewDidHide(ShowcaseView view) {
        onReleased(view);
    }

    @Override
    default void onShowcaseViewShow(ShowcaseView view) {
        onMoved(view);
    }

    @Override
    default void onShowcaseViewTouchBlocked(MotionEvent event) {
        onTouch(event);
    }

    GestureListener EMPTY = new GestureListener() {
        @Override
        public void onPressed(ShowcaseView popup) {
        }

        @Override
        public void onReleased(ShowcaseView popup) {
        }

        @Override
        public void onMoved(ShowcaseView popup) {
        }

        @Override
        public void onTouch(MotionEvent motionEvent) {
        }
    };
}
