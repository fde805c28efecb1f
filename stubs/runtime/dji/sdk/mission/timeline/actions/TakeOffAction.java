/* Run-time stand-in for the SDK's take-off action: the aircraft takes off, unless already flying. */
package dji.sdk.mission.timeline.actions;

import dji.common.error.DJIError;
import dji.sdk.flightcontroller.FlightController;

public class TakeOffAction extends MissionAction {
    @Override
    public void run() {
        startRun();
        FlightController controller = flightController();
        if (controller == null) {
            finishRun(DJIError.COMMON_DISCONNECTED);
        } else if (controller.getState().isFlying()) {
            finishRun(null);
        } else {
            controller.startTakeoff(this::finishRun);
        }
    }
}
