/* Run-time stand-in for the SDK's gimbal state (the provided jar's classes don't load on a JVM). */
package dji.common.gimbal;

public class GimbalState {
    private final Attitude attitude;
    private final GimbalMode mode;
    private final float yawRelativeToAircraftHeading;

    public interface Callback {
        void onUpdate(GimbalState state);
    }

    public GimbalState(Attitude attitude, GimbalMode mode, float yawRelativeToAircraftHeading) {
        this.attitude = attitude;
        this.mode = mode;
        this.yawRelativeToAircraftHeading = yawRelativeToAircraftHeading;
    }

    public Attitude getAttitudeInDegrees() {
        return attitude;
    }

    public GimbalMode getMode() {
        return mode;
    }

    public float getYawRelativeToAircraftHeading() {
        return yawRelativeToAircraftHeading;
    }

    /**
     * Fine-tune angles are always 0 and isCalibrating false here; the SDK reads them from the
     * gimbal.
     */
    public float getRollFineTuneInDegrees() {
        return 0;
    }

    public float getPitchFineTuneInDegrees() {
        return 0;
    }

    public float getYawFineTuneInDegrees() {
        return 0;
    }

    public boolean isAttitudeReset() {
        return attitude.getPitch() == 0 && attitude.getYaw() == 0;
    }

    public boolean isCalibrating() {
        return false;
    }
}
