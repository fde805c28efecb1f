/* Run-time stand-in for the SDK's waypoint mission finished actions (the provided jar's classes don't load on a JVM). */
package dji.common.mission.waypoint;

public enum WaypointMissionFinishedAction {
    NO_ACTION,
    GO_HOME,
    AUTO_LAND,
    GO_FIRST_WAYPOINT,
    CONTINUE_UNTIL_END
}
