/* Run-time stand-in for the SDK's gimbal rotation command (the provided jar's classes don't load on a JVM). */
package dji.common.gimbal;

public class Rotation {
    private final Builder builder;

    private Rotation(Builder builder) {
        this.builder = builder;
    }

    public RotationMode getMode() {
        return builder.mode;
    }

    public float getPitch() {
        return builder.pitch;
    }

    public float getRoll() {
        return builder.roll;
    }

    public float getYaw() {
        return builder.yaw;
    }

    public double getTime() {
        return builder.time;
    }

    public boolean getIgnore() {
        return builder.ignore;
    }

    public static final class Builder {
        private RotationMode mode = RotationMode.ABSOLUTE_ANGLE;
        private float pitch = Attitude.NO_ROTATION;
        private float roll = Attitude.NO_ROTATION;
        private float yaw = Attitude.NO_ROTATION;
        private double time = 1;
        private boolean ignore = true;

        public Builder mode(RotationMode mode) {
            this.mode = mode;
            return this;
        }

        public Builder pitch(float pitch) {
            this.pitch = pitch;
            return this;
        }

        public Builder roll(float roll) {
            this.roll = roll;
            return this;
        }

        public Builder yaw(float yaw) {
            this.yaw = yaw;
            return this;
        }

        public Builder time(double time) {
            this.time = time;
            return this;
        }

        public Builder ignore(boolean ignore) {
            this.ignore = ignore;
            return this;
        }

        public Rotation build() {
            return new Rotation(this);
        }
    }
}
