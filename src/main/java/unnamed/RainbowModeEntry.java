/*
 * Mutable holder pairing a display title and a list position with a RainbowMode; only title and
 * position have getters, and mode is read through its public field.
 */
package unnamed;

import mobi.selrorex.drone.ui.home.RainbowMode;

public class RainbowModeEntry {
    public String title;

    public int position;

    public RainbowMode mode;

    public RainbowModeEntry(String title, int position, RainbowMode mode) {
        this.title = title;
        this.position = position;
        this.mode = mode;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
