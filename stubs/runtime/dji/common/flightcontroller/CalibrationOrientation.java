/* Run-time stand-in for the SDK's IMU calibration orientations (the provided jar's classes don't load on a JVM). */
package dji.common.flightcontroller;

public enum CalibrationOrientation {
    UNKNOWN,
    NOSE_DOWN,
    TAIL_DOWN,
    RIGHT_DOWN,
    LEFT_DOWN,
    BOTTOM_DOWN,
    TOP_DOWN
}
