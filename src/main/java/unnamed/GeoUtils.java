package unnamed;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Geometry on the map that the distance helpers (DistanceUtils) do not cover. */
public class GeoUtils {
    public static final GeoUtils INSTANCE = new GeoUtils();
    private static final double EARTH_RADIUS_M = 6371000.0;

    /**
     * Looks up the place name of a point (the system geocoder, off the main thread) and hands it to
     * the callback on the activity's thread; nothing is handed on when no name is found.
     */
    public void resolveLocationName(GeoPoint point, Activity activity, Consumer<String> callback) {
        new Thread(() -> {
            String name = null;
            try {
                List<Address> addresses = new Geocoder(activity).getFromLocation(point.getLatitude(), point.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    name = addresses.get(0).getAddressLine(0);
                }
            } catch (IOException | IllegalArgumentException e) {
                name = null;
            }
            if (name != null && !name.isEmpty()) {
                String found = name;
                activity.runOnUiThread(() -> callback.accept(found));
            }
        }).start();
    }

    /** The eight points (north, north-east, ... north-west) at the given distance from the center. */
    public static List<GeoPoint> pointsAround(GeoPoint center, int distanceM) {
        List<GeoPoint> points = new ArrayList<>();
        double angular = distanceM / EARTH_RADIUS_M;
        double lat = Math.toRadians(center.getLatitude());
        double lng = Math.toRadians(center.getLongitude());
        for (int i = 0; i < 8; i++) {
            double bearing = Math.toRadians(i * 45.0);
            double lat2 = Math.asin(Math.sin(lat) * Math.cos(angular) + Math.cos(lat) * Math.sin(angular) * Math.cos(bearing));
            double lng2 = lng + Math.atan2(Math.sin(bearing) * Math.sin(angular) * Math.cos(lat),
                    Math.cos(angular) - Math.sin(lat) * Math.sin(lat2));
            points.add(new GeoPoint(Math.toDegrees(lat2), Math.toDegrees(lng2)));
        }
        return points;
    }
}
