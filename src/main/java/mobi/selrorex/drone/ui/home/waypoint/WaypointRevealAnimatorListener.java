/*
 * Gesture listener for one hint popup in the reveal sequence. Only a release acts, completing the
 * emitter so the next hint in the concatMap chain can start; the other gestures are ignored.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.view.MotionEvent;

import io.reactivex.rxjava3.core.ObservableEmitter;

import com.github.amlcurran.showcaseview.ShowcaseView;

import unnamed.GestureListener;

public class WaypointRevealAnimatorListener implements GestureListener {
    public final WaypointRevealSubscriber subscriber;
    public final ObservableEmitter emitter;

    public WaypointRevealAnimatorListener(WaypointRevealSubscriber subscriber, ObservableEmitter emitter) {
        this.subscriber = subscriber;
        this.emitter = emitter;
    }

    @Override
    public void onMoved(ShowcaseView popup) {
    }

    @Override
    public void onPressed(ShowcaseView popup) {
    }

    @Override
    public void onReleased(ShowcaseView popup) {
        // Completing is what lets concatMap subscribe to the following index; until a release, the
        // sequence stays on this hint.
        emitter.onComplete();
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
    }
}
