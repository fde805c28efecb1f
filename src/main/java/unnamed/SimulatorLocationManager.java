/*
 * Starts and stops the simulator through SimulatorController and shows each result as a toast. The
 * toast is posted on the handler of the thread that first built the singleton. The start location
 * is the given point or, when none is given, the one saved in the simulatorLocation preferences.
 * After release, pending toasts are removed and later results are no longer shown.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.rainbow.drone.R;

import mobi.selrorex.drone.HelperApp;

public class SimulatorLocationManager {

    public static SimulatorLocationManager instance;
    public Handler handler;

    public SimulatorLocationManager() {
        // Takes the looper of the creating thread, so the first getInstance call must happen on a
        // thread that has one.
        handler = new Handler(Looper.myLooper());
    }

    public static SimulatorLocationManager getInstance() {
        if (instance == null) {
            synchronized (SimulatorLocationManager.class) {
                if (instance == null) {
                    instance = new SimulatorLocationManager();
                }
            }
        }
        return instance;
    }

    public static GeoPoint loadSimulatorLocation() {
        Context context = HelperApp.getAppContext();
        SharedPreferences prefs = context.getSharedPreferences("simulatorLocation", Context.MODE_PRIVATE);
        // Missing keys give NaN, so a location that was never saved yields a point whose
        // coordinates are both NaN; the stored floats are widened to double.
        double latitude = prefs.getFloat("simulatorLatitude", Float.NaN);
        double longitude = prefs.getFloat("simulatorLongitude", Float.NaN);
        return new GeoPoint(latitude, longitude);
    }

    public static void showToast(String msg) {
        Toast.makeText(HelperApp.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A non-null error shows its description; null means success and shows the opened message.
     */
    public final void onOpenSimulatorResult(ErrorInfo info) {
        if (info != null) {
            postToast(info.getDescription());
        } else {
            postToast(HelperApp.getAppContext().getString(R.string.open_simulator_tip));
        }
    }

    public final void onCloseSimulatorResult(ErrorInfo info) {
        if (info != null) {
            postToast(info.getDescription());
        } else {
            postToast(HelperApp.getAppContext().getString(R.string.simulator_close_success));
        }
    }

    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    /**
     * After release the handler is null, so the message is dropped without any toast.
     */
    public void postToast(final String msg) {
        if (handler != null) {
            handler.post(() -> showToast(msg));
        }
    }

    public void startSimulator(GeoPoint2 point) {
        GeoPoint location = loadSimulatorLocation();
        // The caller's point wins; the saved location is used only when point is null.
        GeoPoint2 loc = point != null ? point : new GeoPoint2(location.getLatitude(), location.getLongitude());
        SimulatorController.instance.startSimulator(loc, this::onOpenSimulatorResult);
    }

    public void stopSimulator() {
        SimulatorController.instance.stopSimulator(this::onCloseSimulatorResult);
    }

}
