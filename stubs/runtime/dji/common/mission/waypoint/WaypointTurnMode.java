/* Run-time stand-in for the SDK's waypoint turn modes (the provided jar's classes don't load on a JVM). */
package dji.common.mission.waypoint;

public enum WaypointTurnMode {
    CLOCKWISE,
    COUNTER_CLOCKWISE
}
