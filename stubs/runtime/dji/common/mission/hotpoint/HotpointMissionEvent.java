/* Run-time stand-in for the SDK's hotpoint progress event (the provided jar's classes don't load on a JVM). */
package dji.common.mission.hotpoint;

import dji.common.error.DJIError;

public class HotpointMissionEvent {
    private final HotpointMissionState previousState;
    private final HotpointMissionState currentState;
    private final float radius;
    private final float maxAngularVelocity;
    private final DJIError error;

    public HotpointMissionEvent(Builder builder) {
        previousState = builder.previousState;
        currentState = builder.currentState;
        radius = builder.radius;
        maxAngularVelocity = builder.maxAngularVelocity;
        error = builder.error;
    }

    public HotpointMissionState getPreviousState() {
        return previousState;
    }

    public HotpointMissionState getCurrentState() {
        return currentState;
    }

    public float getRadius() {
        return radius;
    }

    public float getMaxAngularVelocity() {
        return maxAngularVelocity;
    }

    public DJIError getError() {
        return error;
    }

    public static final class Builder {
        private HotpointMissionState previousState;
        private HotpointMissionState currentState;
        private float radius;
        private float maxAngularVelocity;
        private DJIError error;

        public Builder previousState(HotpointMissionState state) {
            previousState = state;
            return this;
        }

        public Builder currentState(HotpointMissionState state) {
            currentState = state;
            return this;
        }

        public Builder error(DJIError error) {
            this.error = error;
            return this;
        }

        public Builder radius(float radius) {
            this.radius = radius;
            return this;
        }

        public Builder maxAngularVelocity(float maxAngularVelocity) {
            this.maxAngularVelocity = maxAngularVelocity;
            return this;
        }

        public HotpointMissionEvent build() {
            return new HotpointMissionEvent(this);
        }
    }
}
