/*
 * Run-time stand-in for the SDK's flight assistant (the provided jar's classes don't load on a
 * JVM): it keeps the downward fill light mode and the active obstacle avoidance switch.
 */
package dji.sdk.flightcontroller;

import dji.common.flightcontroller.flightassistant.FillLightMode;
import dji.common.util.CommonCallbacks;

public class FlightAssistant {
    private FillLightMode downwardFillLightMode = FillLightMode.AUTO;
    private boolean activeObstacleAvoidanceEnabled = true;

    public void setDownwardFillLightMode(FillLightMode mode, CommonCallbacks.CompletionCallback callback) {
        downwardFillLightMode = mode;
        if (callback != null) {
            callback.onResult(null);
        }
    }

    public void getDownwardFillLightMode(CommonCallbacks.CompletionCallbackWith<FillLightMode> callback) {
        callback.onSuccess(downwardFillLightMode);
    }

    public void setActiveObstacleAvoidanceEnabled(boolean enabled, CommonCallbacks.CompletionCallback callback) {
        activeObstacleAvoidanceEnabled = enabled;
        if (callback != null) {
            callback.onResult(null);
        }
    }

    public void getActiveObstacleAvoidanceEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        callback.onSuccess(activeObstacleAvoidanceEnabled);
    }
}
