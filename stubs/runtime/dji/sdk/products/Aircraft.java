/* Run-time stand-in for the SDK's aircraft (the provided jar's classes don't load on a JVM): it holds the simulated components. */
package dji.sdk.products;

import dji.common.util.CommonCallbacks;
import dji.sdk.base.BaseProduct;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.sdkmanager.DJISDKManager;

public class Aircraft extends BaseProduct {
    private final FlightController flightController = new FlightController();

    public Aircraft(DJISDKManager.SDKManagerCallback callback) {
        super(callback);
    }

    public FlightController getFlightController() {
        return flightController;
    }

    @Override
    public void setName(String name, CommonCallbacks.CompletionCallback callback) {
        super.setName(name, callback);
    }

    @Override
    public void getName(CommonCallbacks.CompletionCallbackWith<String> callback) {
        super.getName(callback);
    }
}
