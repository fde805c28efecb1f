/*
 * Starts and stops the SDK's flight controller simulator on the current aircraft and reports each
 * outcome, the SDK error description or a success message, as a toast. The start point is the
 * given coordinate, else the last best device location, else a fixed fallback. Both calls return
 * silently when there is no aircraft or flight controller.
 */
package mobi.selrorex.drone.data.receiver;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import dji.common.error.DJIError;
import dji.common.flightcontroller.simulator.InitializationData;
import dji.common.model.LocationCoordinate2D;
import dji.common.util.CommonCallbacks;
import dji.common.util.LocationUtils;
import dji.sdk.flightcontroller.FlightController;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.RainbowApp;

/**
 * 模拟器
 */
public class SimulatorManager {

    /**
     * Bound to the looper of the constructing thread; Looper.myLooper() returns null on a thread
     * without one, so construct this on a looper thread such as the main thread.
     */
    private Handler mHandler;

    public SimulatorManager(){
        mHandler = new Handler(Looper.myLooper());
    }

    /**
     * 开启模拟器
     */
    public void start(LocationCoordinate2D locationCoordinate2D) {
        // With no aircraft or flight controller the call returns without a toast, so the caller
        // gets no feedback.
        if(RainbowApp.getAircraftInstance() == null || RainbowApp.getAircraftInstance().getFlightController() == null) {
            return;
        }
        FlightController flightController = RainbowApp.getAircraftInstance().getFlightController();
        // Fallback start point used when no coordinate is passed and no last known device location is available.
        double latitude = 23.0;
        double longitude = 113.0;
        // The last best location is read even when a coordinate is passed; it is only used when
        // locationCoordinate2D is null.
        Location location = LocationUtils.getLastBestLocation();
        if(location != null){
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        // Example: with a null argument and no last location, the simulator starts at latitude
        // 23.0, longitude 113.0.
        if(locationCoordinate2D == null){
            locationCoordinate2D = new LocationCoordinate2D(
                    latitude,
                    longitude);
        }
        flightController.getSimulator()
                .start(InitializationData.createInstance(locationCoordinate2D, 10, 10),
                        new CommonCallbacks.CompletionCallback() {
                            @Override
                            public void onResult(DJIError djiError) {
                                // A non-null error means the start failed; its description is
                                // shown as is.
                                if (djiError != null) {
                                    showToast(djiError.getDescription());
                                } else {
                                    showToast("Start Simulator Success");
                                }
                            }
                        });
    }

    /**
     * 停止模拟器
     */
    public void stop() {
        if(RainbowApp.getAircraftInstance() == null || RainbowApp.getAircraftInstance().getFlightController() == null) {
            return;
        }
        FlightController flightController = RainbowApp.getAircraftInstance().getFlightController();
        flightController.getSimulator()
                .stop(new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onResult(DJIError djiError) {
                        // Same reporting as start: the error description on failure, a fixed
                        // success message otherwise.
                        if (djiError != null) {
                            showToast(djiError.getDescription());
                        } else {
                            showToast("Stop Simulator Success");
                        }
                    }
                });
    }

    /**
     * The toast is posted to mHandler's looper, since SDK results may arrive on other threads; it
     * uses the application context, so no activity is needed.
     */
    private void showToast(final String msg) {
        mHandler.post(new Runnable() {
            public void run() {
                Toast.makeText(HelperApp.getApplication(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
