package com.example.base.dataModel;

/**
 * 飞机云台旋转动作
 * @see RainbowRotationMode
 */
public class RainbowRotation {
    /**
     * Sentinel for leaving an axis unchanged. Builder fields start at 0, not NO_ROTATION, so an
     * axis that should not move must be set to NO_ROTATION explicitly.
     */
    public static final float NO_ROTATION = Float.MAX_VALUE;
    /**
     * Rotation mode
     */
    private final RainbowRotationMode mode;
    /**
     * Gimbal pitch rotation (angle in degrees). NO_ROTATION for no rotation.
     */
    private final float pitch;
    /**
     * Roll rotation (in degrees) NO_ROTATION for no rotation.
     */
    private final float roll;
    /**
     * Yaw rotation (in degrees).
     */
    private final float yaw;
    /**
     * Time of the rotation.
     */
    private final double time;
    /**
     * Ignore zero rotation commands. This is useful to maintain the present
     * state of an axis
     */
    private final boolean ignore;

    /**
     * Rotation mode
     */
    public RainbowRotationMode getMode() {
        return mode;
    }

    /**
     * Gimbal pitch rotation (angle in degrees). NO_ROTATION for no rotation.
     */
    public float getPitch() {
        return pitch;
    }

    /**
     * Roll rotation (in degrees) NO_ROTATION for no rotation.
     */
    public float getRoll() {
        return roll;
    }

    /**
     * Yaw rotation (in degrees).
     */
    public float getYaw() {
        return yaw;
    }

    /**
     * Time of the rotation.
     */
    public double getTime() {
        return time;
    }

    public boolean getIgnore() {
        return ignore;
    }

    /**
     * Only Builder can construct this, and all fields are final, so an instance cannot change
     * after build().
     */
    private RainbowRotation(Builder builder) {
        this.mode = builder.mode;
        this.pitch = builder.pitch;
        this.roll = builder.roll;
        this.yaw = builder.yaw;
        this.time = builder.time;
        this.ignore = builder.ignore;
    }
    /**
     * Each setter returns this so calls can be chained. Nothing is validated, so mode stays null
     * if never set.
     */
    public static final class Builder {
        private RainbowRotationMode mode;
        private float pitch;
        private float roll;
        private float yaw;
        private double time;
        private boolean ignore;

        public Builder() {
        }

        /**
         * Copies the builder's current values. Later setter calls on the same builder do not
         * affect instances already built.
         */
        public RainbowRotation build() {
            return new RainbowRotation(this);
        }

        public Builder ignore( boolean val ) {
            ignore = val;
            return this;
        }

        public Builder mode( RainbowRotationMode val ) {
            mode = val;
            return this;
        }

        public Builder pitch( float val ) {
            pitch = val;
            return this;
        }

        public Builder roll( float val ) {
            roll = val;
            return this;
        }

        public Builder time( double val ) {
            time = val;
            return this;
        }

        public Builder yaw( float val ) {
            yaw = val;
            return this;
        }

        /**
         * Starts from an existing rotation so one field can be changed without touching the
         * original, for example new Builder(r).yaw(90f).build().
         */
        public Builder( RainbowRotation copy) {
            this.mode = copy.mode;
            this.pitch = copy.pitch;
            this.roll = copy.roll;
            this.yaw = copy.yaw;
            this.time = copy.time;
            this.ignore = copy.ignore;
        }
    }
}
