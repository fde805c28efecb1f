/* Run-time stand-in for the SDK's quick shot modes (the provided jar's classes don't load on a JVM). */
package dji.common.mission.activetrack;

public enum QuickShotMode {
    CIRCLE,
    DRONIE,
    HELIX,
    ROCKET,
    BOOMERANG,
    ASTEROID,
    DOLLY_ZOOM,
    UNKNOWN
}
