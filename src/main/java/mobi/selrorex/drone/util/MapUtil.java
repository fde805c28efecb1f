/*
 * Measures the great-circle distance between two points with SphericalUtil and returns metres
 * narrowed to float.
 */
package mobi.selrorex.drone.util;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

public class MapUtil {

    public static float calculateLineDistance(LatLng startLatLng, LatLng endLatLng) {
        return (float) SphericalUtil.computeDistanceBetween(startLatLng, endLatLng);
    }
}
