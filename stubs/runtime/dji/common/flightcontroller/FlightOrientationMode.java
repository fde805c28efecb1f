/* Run-time stand-in for the SDK's flight orientation modes (the provided jar's classes don't load on a JVM). */
package dji.common.flightcontroller;

public enum FlightOrientationMode {
    AIRCRAFT_HEADING,
    COURSE_LOCK,
    HOME_LOCK
}
