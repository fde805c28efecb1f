/* Run-time stand-in for the SDK's waypoint download event (the provided jar's classes don't load on a JVM); the stand-in downloads nothing. */
package dji.common.mission.waypoint;

public final class WaypointMissionDownloadEvent extends WaypointMissionEvent {
    public WaypointMissionDownloadEvent() {
        super(null);
    }
}
