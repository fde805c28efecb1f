/* Run-time stand-in for the SDK's virtual stick vertical modes (the provided jar's classes don't load on a JVM). */
package dji.common.flightcontroller.virtualstick;

public enum VerticalControlMode {
    VELOCITY,
    POSITION
}
