/* Run-time stand-in for the SDK's waypoint execution steps (the provided jar's classes don't load on a JVM). */
package dji.common.mission.waypoint;

public enum WaypointMissionExecuteState {
    INITIALIZING, MOVING, BEGIN_ACTION, DOING_ACTION, FINISHED_ACTION, RETURN_TO_FIRST_WAYPOINT, PAUSED
}
