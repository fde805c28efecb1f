/* Run-time stand-in for the SDK's waypoint mission event base (the provided jar's classes don't load on a JVM). */
package dji.common.mission.waypoint;

import dji.common.error.DJIError;

public abstract class WaypointMissionEvent {
    private final DJIError error;

    public WaypointMissionEvent(DJIError error) {
        this.error = error;
    }

    public DJIError getError() {
        return error;
    }
}
