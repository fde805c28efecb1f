/* Run-time stand-in for the SDK's active track modes (the provided jar's classes don't load on a JVM). */
package dji.common.mission.activetrack;

public enum ActiveTrackMode {
    TRACE,
    PROFILE,
    SPOTLIGHT,
    SPOTLIGHT_PRO,
    QUICK_SHOT,
    CIRCLE,
    SPOTLIGHT_HEAT_POINT,
    UNKNOWN
}
