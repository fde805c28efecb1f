package unnamed;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

/** Ground distances in metres between two points, on the WGS84 ellipsoid (Location.distanceBetween). */
public final class DistanceUtils {

    private DistanceUtils() {
    }

    public static float distanceBetween(double latitude1, double longitude1, double latitude2, double longitude2) {
        float[] results = new float[1];
        Location.distanceBetween(latitude1, longitude1, latitude2, longitude2, results);
        return results[0];
    }

    public static float distanceBetween(LatLng a, LatLng b) {
        return distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude);
    }

    public static float distanceBetween(GeoPoint a, GeoPoint b) {
        return distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude);
    }

    public static float distance(LatLng a, LatLng b) {
        return distanceBetween(a, b);
    }

    public static float distance(GeoPoint a, GeoPoint b) {
        return distanceBetween(a, b);
    }

    public static float distanceMeters(LatLng a, LatLng b) {
        return distanceBetween(a, b);
    }

    public static float getDistance(LatLng a, LatLng b) {
        return distanceBetween(a, b);
    }

    public static float getLatLngDistance(LatLng a, LatLng b) {
        return distanceBetween(a, b);
    }

    public static float calculateLineDistance(LatLng a, LatLng b) {
        return distanceBetween(a, b);
    }

    public static float computeDistance(LatLng a, LatLng b) {
        return distanceBetween(a, b);
    }

    public static double latLngDistance(LatLng a, LatLng b) {
        return distanceBetween(a, b);
    }

    public static double geoDistance(GeoPoint a, GeoPoint b) {
        return distanceBetween(a, b);
    }
}
