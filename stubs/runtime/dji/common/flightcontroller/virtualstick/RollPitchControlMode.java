/* Run-time stand-in for the SDK's virtual stick roll/pitch modes (the provided jar's classes don't load on a JVM). */
package dji.common.flightcontroller.virtualstick;

public enum RollPitchControlMode {
    ANGLE,
    VELOCITY
}
