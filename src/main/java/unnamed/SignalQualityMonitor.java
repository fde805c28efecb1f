/*
 * Forwards uplink signal quality from the connected product's air link to a callback.
 * listenSignalQuality registers a lambda on each call, and that lambda passes values through
 * notifySignal, which drops updates when the callback is null. With no product connected, nothing
 * is registered.
 */
package unnamed;

import dji.sdk.airlink.AirLink;
import dji.sdk.base.BaseProduct;

public final class SignalQualityMonitor {
    public static final SignalQualityMonitor INSTANCE = new SignalQualityMonitor();

    public static final void notifySignal(BatteryCallback callback, int value) {
        if (callback != null) {
            callback.onUpdate(value);
        }
    }

    public final AirLink getAirLink() {
        BaseProduct baseProduct = ProductHelper.instance.getProduct();
        if (baseProduct != null) {
            return baseProduct.getAirLink();
        }
        return null;
    }

    public final void listenSignalQuality(BatteryCallback callback) {
        AirLink airLink = getAirLink();
        if (airLink == null) {
            return;
        }
        airLink.setUplinkSignalQualityCallback(i -> notifySignal(callback, i));
    }
}
