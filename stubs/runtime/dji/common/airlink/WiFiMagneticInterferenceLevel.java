/* Run-time stand-in for the SDK's Wi-Fi interference levels (the provided jar's classes don't load on a JVM). */
package dji.common.airlink;

public enum WiFiMagneticInterferenceLevel {
    LOW,
    MEDIUM,
    HIGH,
    UNKNOWN
}
