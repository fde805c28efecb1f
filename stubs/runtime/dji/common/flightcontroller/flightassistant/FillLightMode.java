/* Run-time stand-in for the SDK's fill light modes (the provided jar's classes don't load on a JVM). */
package dji.common.flightcontroller.flightassistant;

public enum FillLightMode {
    AUTO,
    ON,
    OFF,
    BEACON,
    UNKNOWN
}
