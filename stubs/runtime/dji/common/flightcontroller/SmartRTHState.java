/* Run-time stand-in for the SDK's smart return-home states (the provided jar's classes don't load on a JVM). */
package dji.common.flightcontroller;

public enum SmartRTHState {
    IDLE,
    COUNTING_DOWN,
    EXECUTED,
    CANCELLED,
    UNKNOWN
}
