/* Run-time stand-in for the SDK's spotlight modes (the provided jar's classes don't load on a JVM). */
package dji.common.mission.activetrack;

public enum SpotlightMode {
    ZOOM_GIMBAL_FREE,
    ZOOM_GIMBAL_FOLLOWING,
    UNKNOWN
}
