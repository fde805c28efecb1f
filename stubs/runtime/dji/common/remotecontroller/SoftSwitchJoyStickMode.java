/* Run-time stand-in for the SDK's joystick modes (the provided jar's classes don't load on a JVM). */
package dji.common.remotecontroller;

public enum SoftSwitchJoyStickMode {
    SPORT,
    POSITION,
    TRIPOD,
    UNKNOWN
}
