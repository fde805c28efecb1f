package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Geometry on the map that the distance helpers (DistanceUtils) do not cover. */
public class GeoUtils {
    private static final double EARTH_RADIUS_M = 6371000.0;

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
