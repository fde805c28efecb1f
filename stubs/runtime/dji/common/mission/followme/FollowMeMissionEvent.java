/* Run-time stand-in for the SDK's follow-me progress event (the provided jar's classes don't load on a JVM). */
package dji.common.mission.followme;

import dji.common.error.DJIError;

public class FollowMeMissionEvent {
    private final FollowMeMissionState previousState;
    private final FollowMeMissionState currentState;
    private final float distanceToTarget;

    public FollowMeMissionEvent(FollowMeMissionState previousState, FollowMeMissionState currentState, float distanceToTarget) {
        this.previousState = previousState;
        this.currentState = currentState;
        this.distanceToTarget = distanceToTarget;
    }

    public FollowMeMissionState getPreviousState() {
        return previousState;
    }

    public FollowMeMissionState getCurrentState() {
        return currentState;
    }

    public float getDistanceToTarget() {
        return distanceToTarget;
    }

    /**
     * Always null in this stub; the SDK's event returns the error it carries.
     */
    public DJIError getError() {
        return null;
    }
}
