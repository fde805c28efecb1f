package unnamed;

import mobi.selrorex.drone.ui.action.IActionHandler;
import mobi.selrorex.drone.ui.home.RainbowMode;

/**
 * What the main screen's ModeManager drives on a flight mode: created once, then init/show when
 * chosen and hide/uninit when left, destroy with the screen.
 */
public interface ModeLifecycle {
    RainbowMode getMode();

    RainbowModeEntry getModeEntry();

    void setModeHost(IActionHandler host);

    void init();

    void uninit();

    void show();

    void hide();

    void onResume();

    void onStop();

    void destroy();

    boolean isActive();

    void onMediaRequest();

    void runCallback(kotlin.jvm.functions.Function0<kotlin.Unit> function);

    /** The map became the main view: show the mode's map controls. */
    default void showMapButtons() {
    }

    /** The camera became the main view again. */
    default void hideMapButtons() {
    }
}
