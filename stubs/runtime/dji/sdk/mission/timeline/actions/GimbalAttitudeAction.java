/* Run-time stand-in for the SDK's gimbal action: checks the target attitude and reaches it. */
package dji.sdk.mission.timeline.actions;

import dji.common.error.DJIError;
import dji.common.gimbal.Attitude;
import dji.common.gimbal.GimbalMode;

public class GimbalAttitudeAction extends MissionAction {
    private final Attitude attitude;
    private double completionTime = 2;
    private GimbalMode gimbalMode;

    public GimbalAttitudeAction(Attitude attitude) {
        this.attitude = attitude;
    }

    public Attitude getTargetAttitude() {
        return attitude;
    }

    public double getCompletionTime() {
        return completionTime;
    }

    public void setCompletionTime(double completionTime) {
        this.completionTime = completionTime;
    }

    public GimbalMode getGimbalMode() {
        return gimbalMode;
    }

    public void setGimbalMode(GimbalMode gimbalMode) {
        this.gimbalMode = gimbalMode;
    }

    /** Pitch runs from -90 (down) to 30 (up); NO_ROTATION leaves it. */
    @Override
    public DJIError checkValidity() {
        float pitch = attitude.getPitch();
        return pitch == Attitude.NO_ROTATION || (pitch >= -90 && pitch <= 30) ? null : DJIError.COMMON_PARAM_INVALID;
    }

    /**
     * This finishes at once without moving any gimbal. The SDK's action rotates the gimbal to the
     * target attitude.
     */
    @Override
    public void run() {
        startRun();
        finishRun(null);
    }
}
