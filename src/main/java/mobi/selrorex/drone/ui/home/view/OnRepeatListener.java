package mobi.selrorex.drone.ui.home.view;

import unnamed.RepeatButtonListener;

/**
 * Start, repeat and stop callbacks for a repeat button. The inherited tick callback is sent to
 * onRepeat, so implementers do not write it themselves.
 */
public interface OnRepeatListener extends RepeatButtonListener {
    void onRepeatStart(RepeatButton view);

    void onRepeat(RepeatButton view);

    /** The button's tick is this listener's repeat. */
    @Override
    default void onRepeatTick(RepeatButton view) {
        onRepeat(view);
    }

    void onRepeatStop(RepeatButton view);
}
