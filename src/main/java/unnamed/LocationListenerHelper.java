/*
 * Static helpers that pass location events to a LocationListenerCompat; only notifyLocation has a
 * body.
 */
package unnamed;

import android.location.Location;
import android.os.Bundle;

import androidx.core.location.LocationListenerCompat;

import java.util.List;

public abstract class LocationListenerHelper {

    public static void notifyGpsStatus(LocationListenerCompat listener, int event) {

    }

    public static void notifyLocation(LocationListenerCompat listener, List<Location> locations) {
        // Each entry goes to onLocationChanged in list order; an empty list makes no calls.
        int max = locations.size();
        for (int i = 0;i < max;i++){
            listener.onLocationChanged(locations.get(i));
            }
        }

    public static void notifyProviderEnabled(LocationListenerCompat listener, String provider) {

    }

    public static void notifyProviderDisabled(LocationListenerCompat listener, String provider) {

    }

    public static void notifyStatusChanged(LocationListenerCompat listener, String provider, int status, Bundle extras) {

    }
}
