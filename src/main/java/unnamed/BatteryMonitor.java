/*
 * Gives access to the connected product's battery and forwards its state updates to a callback as
 * MissionStatus values that carry the remaining charge percentage. registerBatteryCallback
 * resolves the battery through getBattery at call time, so a product must already be connected;
 * with no product nothing is registered.
 */
package unnamed;

import dji.common.battery.BatteryState;
import dji.sdk.base.BaseProduct;
import dji.sdk.battery.Battery;

public final class BatteryMonitor {

    public static final BatteryMonitor INSTANCE;

    public final Battery getBattery() {
        BaseProduct product = ProductHelper.instance.getProduct();
        return product != null ? product.getBattery() : null;
    }

    public final MissionStatus getBatteryState() {
        return null;
    }

    public final void registerBatteryCallback(ControlCallback<MissionStatus> callback) {
        Battery battery = this.getBattery();
        if (battery != null) {
            battery.setStateCallback(batteryState -> BatteryMonitor.notifyBatteryState(callback, batteryState));
        }

    }

    /**
     * Runs on each battery state update. A null callback drops the update; otherwise only the
     * charge percentage is passed on.
     */
    public static final void notifyBatteryState(ControlCallback<MissionStatus> callback, BatteryState batteryState) {
        if (callback != null) {
            callback.onResult(new MissionStatus(batteryState.getChargeRemainingInPercent()));
        }

    }

    static {
        INSTANCE = new BatteryMonitor();
    }
}
