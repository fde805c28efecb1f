/*
 * When subscribed, shows one hint for the given step index, taking the button, title, message and
 * key at that index from TipFlowFunction's parallel arrays. The emitter completes only when the
 * attached TipAnimationListener sees a move, so the step must be a valid index into all four
 * arrays.
 */
package mobi.selrorex.drone.ui.home.timelapse;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public class TipDisplayOnSubscribe implements ObservableOnSubscribe<Object> {

    public final TipFlowFunction outer;
    public final Integer step;

    public TipDisplayOnSubscribe(TipFlowFunction tipFlowFunction, Integer num) {
        this.outer = tipFlowFunction;
        this.step = num;
    }

    @Override
    public void subscribe(ObservableEmitter<Object> observableEmitter) {
        this.outer.outer.mode.showHintView(this.outer.buttons[this.step], this.outer.titles[this.step], this.outer.messages[this.step], this.outer.keys[this.step], 0, new TipAnimationListener(this, observableEmitter));
    }
}
