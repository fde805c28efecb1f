/* Run-time stand-in for the SDK's remote controller flight modes (the provided jar's classes don't load on a JVM). */
package dji.common.flightcontroller;

public enum RemoteControllerFlightMode {
    F,
    A,
    P,
    S,
    G,
    M,
    T,
    UNKNOWN
}
