/* Run-time stand-in for the SDK's virtual stick yaw modes (the provided jar's classes don't load on a JVM). */
package dji.common.flightcontroller.virtualstick;

public enum YawControlMode {
    ANGLE,
    ANGULAR_VELOCITY
}
