/* Run-time stand-in for the SDK's gimbal capability keys (the provided jar's classes don't load on a JVM). */
package dji.common.gimbal;

public enum CapabilityKey {
    ADJUST_PITCH,
    ADJUST_YAW,
    PITCH_RANGE_EXTENSION
}
