/* Run-time stand-in for the SDK's waypoint flight path modes (the provided jar's classes don't load on a JVM). */
package dji.common.mission.waypoint;

public enum WaypointMissionFlightPathMode {
    NORMAL,
    CURVED
}
