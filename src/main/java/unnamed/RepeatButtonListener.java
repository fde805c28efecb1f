/*
 * Callbacks for the start, each tick and the stop of a RepeatButton's repeat action.
 */
package unnamed;

import mobi.selrorex.drone.ui.home.view.RepeatButton;

public interface RepeatButtonListener {
    void onRepeatStart(RepeatButton button);
    void onRepeatTick(RepeatButton button);
    void onRepeatStop(RepeatButton button);
}
