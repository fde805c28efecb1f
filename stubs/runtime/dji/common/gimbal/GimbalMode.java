/* Run-time stand-in for the SDK's gimbal modes (the provided jar's classes don't load on a JVM). */
package dji.common.gimbal;

public enum GimbalMode {
    FREE,
    FPV,
    YAW_FOLLOW,
    UNKNOWN
}
