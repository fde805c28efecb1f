package mobi.selrorex.drone.ui.home.view;

/**
 * A RepeatButton reports start, each repeat and stop. Each call gets the button, so one listener
 * can serve several buttons.
 */
public interface OnRepeatListener {
    void onRepeatStart(RepeatButton view);

    void onRepeat(RepeatButton view);

    void onRepeatStop(RepeatButton view);
}
