/* Run-time stand-in for the SDK's hotpoint start points (the provided jar's classes don't load on a JVM). */
package dji.common.mission.hotpoint;

public enum HotpointStartPoint {
    NORTH,
    SOUTH,
    WEST,
    EAST,
    NEAREST
}
