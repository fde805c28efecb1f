/*
 * Run-time stand-in for the SDK's aircraft battery (the provided jar's classes don't load on a
 * JVM): it starts full and loses one percent per minute of flight, read from the flight
 * controller's flight time; the voltage follows the charge. Like the aircraft, it reports its state
 * to the callback once a second.
 */
package dji.sdk.battery;

import android.os.Handler;
import android.os.Looper;

import dji.common.battery.BatteryState;
import dji.sdk.base.BaseComponent;
import dji.sdk.flightcontroller.FlightController;

public class Battery extends BaseComponent {
    static final int CAPACITY_MAH = 3850;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FlightController flightController;
    private BatteryState.Callback callback;
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.onUpdate(getState());
                handler.postDelayed(this, 1000);
            }
        }
    };

    public Battery(FlightController flightController) {
        this.flightController = flightController;
    }

    public BatteryState getState() {
        int percent = Math.max(0, 100 - flightController.getState().getFlightTimeInSeconds() / 60);
        return new BatteryState(percent, CAPACITY_MAH, 13200 + 4200 * percent / 100);
    }

    public void setStateCallback(BatteryState.Callback callback) {
        this.callback = callback;
        handler.removeCallbacks(report);
        handler.post(report);
    }
}
