/* Run-time stand-in for the SDK's waypoint heading modes (the provided jar's classes don't load on a JVM). */
package dji.common.mission.waypoint;

public enum WaypointMissionHeadingMode {
    AUTO,
    USING_INITIAL_DIRECTION,
    CONTROL_BY_REMOTE_CONTROLLER,
    USING_WAYPOINT_HEADING,
    TOWARD_POINT_OF_INTEREST
}
