/*
 * Lists the seven modes, each with a fixed integer index returned by value(). find maps an index
 * back to its constant and falls back to WAY_POINT.
 */
package mobi.selrorex.drone.ui.home;

public enum RainbowMode {

    WAY_POINT(0) {

    },

    HOT_POINT(1) {

    },

    TIME_LAPSE(2) {

    },

    FPV(3) {

    },

    FOLLOW_ME(4) {

    },

    PANORAMA(5) {

    },

    TRACK(6) {

    };

    /**
     * Must agree with the cases in find, so adding a constant needs a new case there as well.
     */
    private int index;

    RainbowMode(int index) {
        this.index = index;
    }

    public int value() {
        return index;
    }

    /**
     * Any value outside 0 to 6, such as -1 or 7, returns WAY_POINT. So find never returns null,
     * and an unknown stored index quietly becomes the waypoint mode.
     */
    public static RainbowMode find(int value) {
        switch (value) {
            case 0:
                return WAY_POINT;
            case 1:
                return HOT_POINT;
            case 2:
                return TIME_LAPSE;
            case 3:
                return FPV;
            case 4:
                return FOLLOW_ME;
            case 5:
                return PANORAMA;
            case 6:
                return TRACK;
            default:
                return WAY_POINT;
        }
    }

}
