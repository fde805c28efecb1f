/*
 * Run-time stand-in for the drone maker's SDK location helper (the provided jar's classes don't
 * load on a JVM): the phone's newest last known position from Android's location service, through
 * the context the SDK was registered with; null before registration or without a fix.
 */
package dji.common.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import dji.sdk.sdkmanager.DJISDKManager;

public class LocationUtils {
    public static Location getLastBestLocation() {
        Context context = DJISDKManager.getInstance().getContext();
        if (context == null) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getAllProviders()) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                // no permission for this provider: it gives no fix
            }
        }
        return best;
    }
}
