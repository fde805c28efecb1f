/*
 * Handles gestures on the showcase hint for one tip step. A move completes that step's Observable
 * emitter, which lets the concatMap chain started in TipStartTask go on to the next tip. Press,
 * release and touch events are ignored.
 */
package mobi.selrorex.drone.ui.home.timelapse;

import android.view.MotionEvent;

import io.reactivex.rxjava3.core.ObservableEmitter;

import com.github.amlcurran.showcaseview.ShowcaseView;

import unnamed.GestureListener;

public class TipAnimationListener implements GestureListener {

    public final TipDisplayOnSubscribe outer;
    public final ObservableEmitter emitter;

    public TipAnimationListener(TipDisplayOnSubscribe tipDisplayOnSubscribe, ObservableEmitter observableEmitter) {
        this.outer = tipDisplayOnSubscribe;
        this.emitter = observableEmitter;
    }

    @Override
    public void onPressed(ShowcaseView elem) {

    }

    @Override
    public void onReleased(ShowcaseView elem) {

    }

    @Override
    public void onMoved(ShowcaseView elem) {
        this.emitter.onComplete();
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {

    }
}
