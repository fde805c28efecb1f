/*
 * Run-time stand-in for the SDK's flight simulator (the provided jar's classes don't load on a
 * JVM): starting it places the aircraft, on the ground, at the given start point, which also
 * becomes its home point; stopping it leaves the aircraft where it is.
 */
package dji.sdk.flightcontroller;

import dji.common.error.DJIError;
import dji.common.flightcontroller.simulator.InitializationData;
import dji.common.util.CommonCallbacks;

public class Simulator {
    private final FlightController flightController;
    private boolean active;

    Simulator(FlightController flightController) {
        this.flightController = flightController;
    }

    public boolean isSimulatorActive() {
        return active;
    }

    public void start(InitializationData data, CommonCallbacks.CompletionCallback callback) {
        if (flightController.getState().isFlying()) {
            if (callback != null) {
                callback.onResult(DJIError.COMMON_EXECUTION_FAILED);
            }
            return;
        }
        active = true;
        flightController.placeAt(data.getLocation());
        if (callback != null) {
            callback.onResult(null);
        }
    }

    public void stop(CommonCallbacks.CompletionCallback callback) {
        active = false;
        if (callback != null) {
            callback.onResult(null);
        }
    }
}
