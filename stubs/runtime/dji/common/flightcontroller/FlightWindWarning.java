/* Run-time stand-in for the SDK's wind warning levels (the provided jar's classes don't load on a JVM). */
package dji.common.flightcontroller;

public enum FlightWindWarning {
    LEVEL_0,
    LEVEL_1,
    LEVEL_2,
    UNKNOWN
}
