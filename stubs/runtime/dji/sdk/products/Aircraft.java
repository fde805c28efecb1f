/* Run-time stand-in for the SDK's aircraft (the provided jar's classes don't load on a JVM): it holds the simulated components. */
package dji.sdk.products;

import java.util.Collections;
import java.util.List;

import dji.common.util.CommonCallbacks;
import dji.sdk.battery.Battery;
import dji.sdk.base.BaseProduct;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.gimbal.Gimbal;
import dji.sdk.remotecontroller.RemoteController;
import dji.sdk.sdkmanager.DJISDKManager;

public class Aircraft extends BaseProduct {
    private final FlightController flightController = new FlightController();
    private final Gimbal gimbal = new Gimbal();
    private final Battery battery = new Battery(flightController);
    private final RemoteController remoteController = new RemoteController();

    public Aircraft(DJISDKManager.SDKManagerCallback callback) {
        super(callback);
    }

    public FlightController getFlightController() {
        return flightController;
    }

    public RemoteController getRemoteController() {
        return remoteController;
    }

    @Override
    public Gimbal getGimbal() {
        return gimbal;
    }

    /**
     * This stub always lists its one gimbal, unlike the SDK's aircraft, which can report more than
     * one gimbal on models that carry several.
     */
    public List<Gimbal> getGimbals() {
        return Collections.singletonList(gimbal);
    }

    @Override
    public Battery getBattery() {
        return battery;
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
