/* Run-time stand-in for the SDK's virtual stick coordinate systems (the provided jar's classes don't load on a JVM). */
package dji.common.flightcontroller.virtualstick;

public enum FlightCoordinateSystem {
    GROUND,
    BODY
}
