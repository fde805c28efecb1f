/*
 * Run-time stand-in for the SDK's timeline action (the provided jar's classes don't load on a JVM):
 * reports its start and finish to the mission control.
 */
package dji.sdk.mission.timeline.actions;

import dji.common.error.DJIError;
import dji.sdk.base.BaseProduct;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.mission.MissionControl;
import dji.sdk.mission.timeline.TimelineElement;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;

public abstract class MissionAction extends TimelineElement {
    private boolean running;

    public boolean isRunning() {
        return running;
    }

    protected void startRun() {
        running = true;
        MissionControl.getInstance().onStart(this);
    }

    @Override
    public void finishRun(DJIError error) {
        if (!running) return;
        running = false;
        MissionControl.getInstance().onFinishWithError(this, error);
    }

    @Override
    public boolean isPausable() {
        return false;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public DJIError checkValidity() {
        return null;
    }

    static FlightController flightController() {
        BaseProduct product = DJISDKManager.getInstance().getProduct();
        return product instanceof Aircraft ? ((Aircraft) product).getFlightController() : null;
    }
}
