/*
 * Maps each step index coming from TipStartTask's stream to a new Observable that shows that
 * step's hint. It holds the parallel per-step arrays that TipDisplayOnSubscribe indexes. Because
 * Observable.create is lazy, nothing appears until concatMap subscribes, and it subscribes to each
 * step only after the previous one completes.
 */
package mobi.selrorex.drone.ui.home.timelapse;

import android.widget.ImageButton;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

public class TipFlowFunction implements Function<Integer, ObservableSource<?>> {
    public final TipStartTask outer;
    public final ImageButton[] buttons;
    public final int[] titles;
    public final int[] messages;
    public final String[] keys;

    public TipFlowFunction(TipStartTask tipStartTask, ImageButton[] buttons, int[] titles, int[] messages, String[] keys) {
        this.outer = tipStartTask;
        this.buttons = buttons;
        this.titles = titles;
        this.messages = messages;
        this.keys = keys;
    }

    public ObservableSource createTipObservable(Integer num) {
        return Observable.create(new TipDisplayOnSubscribe(this, num));
    }

    @Override
    public ObservableSource<?> apply(Integer num) {
        return createTipObservable(num);
    }
}
