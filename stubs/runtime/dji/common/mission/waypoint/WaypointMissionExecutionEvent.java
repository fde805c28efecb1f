/* Run-time stand-in for the SDK's waypoint execution event (the provided jar's classes don't load on a JVM). */
package dji.common.mission.waypoint;

public final class WaypointMissionExecutionEvent extends WaypointMissionEvent {
    private final WaypointMissionState previousState;
    private final WaypointMissionState currentState;
    private final WaypointExecutionProgress progress;

    public WaypointMissionExecutionEvent(WaypointMissionState previousState, WaypointMissionState currentState,
                                         WaypointExecutionProgress progress) {
        // Error fixed at null here; the SDK's execution event can carry one.
        super(null);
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

    public WaypointExecutionProgress getProgress() {
        return progress;
    }
}
