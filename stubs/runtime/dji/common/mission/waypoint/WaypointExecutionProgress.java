/* Run-time stand-in for the SDK's waypoint execution progress (the provided jar's classes don't load on a JVM). */
package dji.common.mission.waypoint;

public class WaypointExecutionProgress {
    public int targetWaypointIndex;
    public boolean isWaypointReached;
    public WaypointMissionExecuteState executeState;
    public int totalWaypointCount;
}
