/* Run-time stand-in for the SDK's gimbal attitude in degrees (the provided jar's classes don't load on a JVM). */
package dji.common.gimbal;

public class Attitude {
    /** An axis given this value is left where it is. */
    public static final float NO_ROTATION = Float.MAX_VALUE;
    private final float pitch;
    private final float roll;
    private final float yaw;

    public Attitude(float pitch, float roll, float yaw) {
        this.pitch = pitch;
        this.roll = roll;
        this.yaw = yaw;
    }

    public float getPitch() {
        return pitch;
    }

    public float getRoll() {
        return roll;
    }

    public float getYaw() {
        return yaw;
    }
}
