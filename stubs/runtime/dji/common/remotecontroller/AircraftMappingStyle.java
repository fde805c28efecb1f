/* Run-time stand-in for the SDK's stick mapping styles (the provided jar's classes don't load on a JVM). */
package dji.common.remotecontroller;

public enum AircraftMappingStyle {
    STYLE_1,
    STYLE_2,
    STYLE_3,
    STYLE_CUSTOM,
    UNKNOWN
}
