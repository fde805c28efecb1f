/* Run-time stand-in for the SDK's signal-lost behaviours (the provided jar's classes don't load on a JVM). */
package dji.common.flightcontroller;

public enum ConnectionFailSafeBehavior {
    HOVER,
    LANDING,
    GO_HOME,
    UNKNOWN
}
