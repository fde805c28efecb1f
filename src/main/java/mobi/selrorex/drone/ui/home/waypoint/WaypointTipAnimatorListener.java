/*
 * Gesture listener for one tip popup in the guide sequence started by WaypointTipRunnable.
 * Releasing it completes the emitter so the next tip shows, and after tip 0 also opens the
 * waypoint type selector if it is hidden.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.view.MotionEvent;

import io.reactivex.rxjava3.core.ObservableEmitter;

import com.github.amlcurran.showcaseview.ShowcaseView;

import unnamed.GestureListener;

public class WaypointTipAnimatorListener implements GestureListener {

    public final WaypointTipSubscriber subscriber;
    public final ObservableEmitter emitter;

    public WaypointTipAnimatorListener(WaypointTipSubscriber subscriber, ObservableEmitter emitter) {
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
        emitter.onComplete();
        // After the first tip, open the waypoint panel if it is not visible yet
        if (subscriber.index == 0 && subscriber.mapper.runnable.mode.waypointTypeSelector.getVisibility() != 0) {
            subscriber.mapper.runnable.mode.onViewClick(subscriber.mapper.runnable.mode.waypointTypeButton);
        }

    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
    }
}
