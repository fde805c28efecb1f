/* Run-time stand-in for the SDK's stick mapping targets (the provided jar's classes don't load on a JVM). */
package dji.common.remotecontroller;

public enum AircraftStickMappingTarget {
    THROTTLE,
    PITCH,
    ROLL,
    YAW,
    NONE
}
