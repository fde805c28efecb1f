/* Run-time stand-in for the SDK's IMU calibration states (the provided jar's classes don't load on a JVM). */
package dji.common.flightcontroller.imu;

public enum OrientationCalibrationState {
    UNKNOWN,
    CALIBRATING,
    COMPLETED
}
