/* Run-time stand-in for the SDK's gimbal stick behaviour (the provided jar's classes don't load on a JVM). */
package dji.common.flightcontroller;

public enum ControlGimbalBehavior {
    ONLY_LEFT_MOVE,
    ONLY_RIGHT_MOVE,
    BOTH_MOVE,
    UNKNOWN
}
