/* Run-time stand-in for the SDK's IMU calibration orientations (the provided jar's classes don't load on a JVM). */
package dji.common.flightcontroller;

public enum CalibrationOrientation {
    UNKNOWN(6),
    NOSE_DOWN(0),
    TAIL_DOWN(1),
    RIGHT_DOWN(2),
    LEFT_DOWN(3),
    BOTTOM_DOWN(4),
    TOP_DOWN(5);

    private final int value;

    CalibrationOrientation(int value) {
        this.value = value;
    }

    /** The side's index in the calibration screen's image tables (nose, tail, right, left, bottom, top). */
    public int value() {
        return value;
    }
}
