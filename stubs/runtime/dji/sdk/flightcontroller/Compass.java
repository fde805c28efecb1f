/*
 * Run-time stand-in for the SDK's compass (the provided jar's classes don't load on a JVM): it
 * reports no compass error, and a calibration starts on a landed aircraft only.
 */
package dji.sdk.flightcontroller;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

public class Compass {
    private final FlightController flightController;

    Compass(FlightController flightController) {
        this.flightController = flightController;
    }

    public boolean hasError() {
        return false;
    }

    public void startCalibration(CommonCallbacks.CompletionCallback callback) {
        if (callback != null) {
            callback.onResult(flightController.getState().isFlying() ? DJIError.COMMON_EXECUTION_FAILED : null);
        }
    }
}
