/* Run-time stand-in for the SDK's gimbal rotation modes (the provided jar's classes don't load on a JVM). */
package dji.common.gimbal;

public enum RotationMode {
    RELATIVE_ANGLE,
    ABSOLUTE_ANGLE,
    SPEED
}
