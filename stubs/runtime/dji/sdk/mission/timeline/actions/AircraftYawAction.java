/* Run-time stand-in for the SDK's yaw action: turns the aircraft to (or by) the angle, -180 to 180. */
package dji.sdk.mission.timeline.actions;

import dji.common.error.DJIError;
import dji.common.flightcontroller.Attitude;
import dji.common.flightcontroller.FlightControllerState;
import dji.sdk.flightcontroller.FlightController;

public class AircraftYawAction extends MissionAction {
    private final float angle;
    private final boolean absolute;

    public AircraftYawAction(float angle, boolean isAbsolute) {
        this.angle = angle;
        this.absolute = isAbsolute;
    }

    @Override
    public DJIError checkValidity() {
        return absolute && (angle < -180 || angle > 180) ? DJIError.COMMON_PARAM_INVALID : null;
    }

    /**
     * The new yaw is written in one step and the action finishes at once. The SDK's action turns
     * the aircraft over time.
     */
    @Override
    public void run() {
        startRun();
        FlightController controller = flightController();
        if (controller == null || !controller.getState().isFlying()) {
            finishRun(controller == null ? DJIError.COMMON_DISCONNECTED : DJIError.COMMON_EXECUTION_FAILED);
            return;
        }
        FlightControllerState state = controller.getState();
        Attitude attitude = state.getAttitude();
        double yaw = absolute ? angle : attitude.yaw + angle;
        yaw = ((yaw + 180) % 360 + 360) % 360 - 180;
        state.setAttitude(new Attitude(attitude.pitch, attitude.roll, yaw));
        controller.notifyState();
        finishRun(null);
    }
}
