/* Run-time stand-in for the SDK's IMU sensor states (the provided jar's classes don't load on a JVM). */
package dji.common.flightcontroller.imu;

public enum SensorState {
    UNKNOWN,
    DISCONNECTED,
    CALIBRATING,
    CALIBRATION_FAILED,
    DATA_EXCEPTION,
    WARMING_UP,
    IN_MOTION,
    NORMAL_BIAS,
    MEDIUM_BIAS,
    LARGE_BIAS
}
