/* Run-time stand-in for the SDK's waypoint upload event (the provided jar's classes don't load on a JVM). */
package dji.common.mission.waypoint;

import dji.common.error.DJIError;

public final class WaypointMissionUploadEvent extends WaypointMissionEvent {
    private final WaypointMissionState previousState;
    private final WaypointMissionState currentState;
    private final WaypointUploadProgress progress;

    public WaypointMissionUploadEvent(WaypointMissionState previousState, WaypointMissionState currentState,
                                      WaypointUploadProgress progress, DJIError error) {
        super(error);
        this.previousState = previousState;
        this.currentState = currentState;
        this.progress = progress;
    }

    public WaypointMissionState getPreviousState() {
        return previousState;
    }

    public WaypointMissionState getCurrentState() {
        return currentState;
    }

    public WaypointUploadProgress getProgress() {
        return progress;
    }
}
