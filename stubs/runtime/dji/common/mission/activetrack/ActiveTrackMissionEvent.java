/* Run-time stand-in for the SDK's active-track event (the provided jar's classes don't load on a JVM). */
package dji.common.mission.activetrack;

import dji.common.error.DJIError;

public class ActiveTrackMissionEvent {
    private final ActiveTrackState previousState;
    private final ActiveTrackState currentState;
    private final DJIError error;

    public ActiveTrackMissionEvent(ActiveTrackState previousState, ActiveTrackState currentState, DJIError error) {
        this.previousState = previousState;
        this.currentState = currentState;
        this.error = error;
    }

    public ActiveTrackState getPreviousState() {
        return previousState;
    }

    public ActiveTrackState getCurrentState() {
        return currentState;
    }

    public DJIError getError() {
        return error;
    }
}
