/*
 * Geographic helpers: converting between coordinate types, summing straight-line distances along a
 * waypoint route, checking the GPS provider, turning a Location into text and back, and moving a
 * point by metres in a compass direction. The route methods look waypoints up by the names
 * WayPointUtil builds for 1-based positions, so the map must be keyed by those names. Every
 * distance goes through MapUtil, which returns metres as a float, and formatDistance turns such a
 * value into a whole-number string.
 */
package mobi.selrorex.drone.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;

import dji.common.model.LocationCoordinate2D;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mobi.selrorex.drone.BaseConfig;
import com.example.base.dataModel.RainbowLatLng;
import mobi.selrorex.drone.ui.home.waypoint.RainbowWayPoint;

public class GPSUtil {

    /**
     * Direction codes for calculateLl. N has no initializer, so it is 0, and a direction that
     * matches none of the four makes calculateLl return null.
     */
    public static int N;
    public static int S = 1;
    public static int W = 2;
    public static int E = 3;

    public static RainbowLatLng getLatLng2Amap(
            Context context, RainbowLatLng location, String oldTag) {
        // The value stored under "gps_converter" must be an IGPSConverter or the cast throws
        // ClassCastException; the conversion itself is left entirely to that object.
        IGPSConverter igpsConverter = (IGPSConverter) BaseConfig.getValue("gps_converter");
        return igpsConverter.latLng2Amap(context, location);
    }

    /**
     * Adds the offsets in degrees, so (30.0, 120.0) with diffLat 0.001 and diffLon -0.002 gives
     * (30.001, 119.998).
     */
    public static LocationCoordinate2D getLatLng2Gps(LocationCoordinate2D latLng, double diffLat, double diffLon) {
        return new LocationCoordinate2D(
                latLng.getLatitude()+diffLat, latLng.getLongitude()+diffLon);
    }


    public static LatLng locationCoordinate2D2LatLng(LocationCoordinate2D coordinate2D) {
        return new LatLng(coordinate2D.getLatitude(), coordinate2D.getLongitude());
    }

    /**
     * Planned total: aircraft to position 1, plus all consecutive legs from getMissionDistance,
     * plus aircraft to the last position (the map size). With three waypoints that is A-WP1 +
     * WP1-WP2 + WP2-WP3 + A-WP3. With no entry for position 1 or position size, including an empty
     * map, get returns null and the chained call throws NullPointerException.
     */
    public static float getFlyDistance(Context context, RainbowLatLng aircraftLocation,
                                       Map<String, RainbowWayPoint> wayPointMap) {
        return MapUtil.calculateLineDistance(
                new LatLng(aircraftLocation.getLatitude(), aircraftLocation.getLongitude()),
                new LatLng(
                        wayPointMap.get(WayPointUtil.getMarkerNameByPosition(
                                context, 1, WayPointUtil.WAYPOINT_NAME)).getWaypoint().coordinate.getLatitude(),
                        wayPointMap.get(WayPointUtil.getMarkerNameByPosition(
                                context, 1, WayPointUtil.WAYPOINT_NAME)).getWaypoint().coordinate.getLongitude()))
                + getMissionDistance(context, wayPointMap)
                + MapUtil.calculateLineDistance(new LatLng(aircraftLocation.getLatitude(),
                        aircraftLocation.getLongitude()),
                        new LatLng(
                                wayPointMap.get(WayPointUtil.getMarkerNameByPosition(context,
                                        wayPointMap.size(), WayPointUtil.WAYPOINT_NAME)).getWaypoint().coordinate.getLatitude(),
                                wayPointMap.get(WayPointUtil.getMarkerNameByPosition(context,
                                        wayPointMap.size(), WayPointUtil.WAYPOINT_NAME)).getWaypoint().coordinate.getLongitude()));
    }

    /**
     * Keeps the largest straight-line distance from the aircraft to any waypoint; key order does
     * not matter, and an empty map gives 0.
     */
    public static float getMaxDistance(RainbowLatLng aircraftLocation,
                                       Map<String, RainbowWayPoint> wayPointMap) {
        float maxDistance = 0;
        for (String key : wayPointMap.keySet()) {
            float distance = MapUtil.calculateLineDistance(
                    new LatLng(aircraftLocation.getLatitude(), aircraftLocation.getLongitude()),
                    new LatLng(wayPointMap.get(key).getWaypoint().coordinate.getLatitude(),
                            wayPointMap.get(key).getWaypoint().coordinate.getLongitude()));

            if (distance > maxDistance) {
                maxDistance = distance;
            }
        }
        return maxDistance;
    }

    public static boolean checkGPSIsOpen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True only when the GPS provider itself is enabled; other location providers are not
        // considered.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * For i from 1 to size-1 this adds the distance between positions i+1 and i, so four waypoints
     * give WP2-WP1 + WP3-WP2 + WP4-WP3. Skipping i = 0 keeps lookups within positions 1..size, and
     * fewer than two waypoints give 0.
     */
    public static float getMissionDistance(Context context, Map<String, RainbowWayPoint> wayPointMap) {
        float totalDistance = 0f;
        for (int i = 0; i < wayPointMap.size(); i++) {
            if (i > 0) {
                totalDistance +=
                        MapUtil.calculateLineDistance(
                                new LatLng(wayPointMap.get(WayPointUtil.getMarkerNameByPosition(
                                        context, i + 1, WayPointUtil.WAYPOINT_NAME)).getWaypoint().coordinate.getLatitude(),
                                        wayPointMap.get(WayPointUtil.getMarkerNameByPosition(
                                                context, i + 1, WayPointUtil.WAYPOINT_NAME)).getWaypoint().coordinate.getLongitude()),
                                new LatLng(wayPointMap.get(WayPointUtil.getMarkerNameByPosition(
                                        context, i , WayPointUtil.WAYPOINT_NAME)).getWaypoint().coordinate.getLatitude(),
                                        wayPointMap.get(WayPointUtil.getMarkerNameByPosition(
                                                context, i, WayPointUtil.WAYPOINT_NAME)).getWaypoint().coordinate.getLongitude()));
            }
        }
        return totalDistance;
    }

    public static float getCurrentMissionDistance(Context context, Map<String, RainbowWayPoint> wayPointMap,
                                                  int currentSize, RainbowLatLng aircraftLocation) {
        float totalDistance = 0f;
        // Adds legs i to i+1 for i = 1..currentSize-2, so currentSize 4 gives WP1-WP2 + WP2-WP3,
        // and currentSize 2 or less adds nothing.
        for (int i = 0; i < currentSize - 1; i++) {
            if (i > 0) {
                totalDistance +=
                        MapUtil.calculateLineDistance(
                                new LatLng(wayPointMap.get(WayPointUtil.getMarkerNameByPosition(
                                        context, i + 1, WayPointUtil.WAYPOINT_NAME)).getWaypoint().coordinate.getLatitude(),
                                        wayPointMap.get(WayPointUtil.getMarkerNameByPosition(
                                                context, i + 1, WayPointUtil.WAYPOINT_NAME)).getWaypoint().coordinate.getLongitude()),
                                new LatLng(wayPointMap.get(WayPointUtil.getMarkerNameByPosition(
                                        context, i , WayPointUtil.WAYPOINT_NAME)).getWaypoint().coordinate.getLatitude(),
                                        wayPointMap.get(WayPointUtil.getMarkerNameByPosition(
                                                context, i, WayPointUtil.WAYPOINT_NAME)).getWaypoint().coordinate.getLongitude()));
            }

        }

        // Final leg from position currentSize-1 to the aircraft. It is skipped when currentSize is
        // 1 or less, because positions start at 1, and also when the location is null, which
        // leaves only the waypoint legs.
        if (currentSize > 1 && aircraftLocation != null) {
            totalDistance += MapUtil
                    .calculateLineDistance(new LatLng(
                            wayPointMap.get(
                                    WayPointUtil.getMarkerNameByPosition(
                                            context,
                                            currentSize - 1,
                                            WayPointUtil.WAYPOINT_NAME)).getWaypoint().coordinate
                                    .getLatitude(),
                            wayPointMap.get(
                                    WayPointUtil.getMarkerNameByPosition(
                                            context,
                                            currentSize - 1,
                                            WayPointUtil.WAYPOINT_NAME)).getWaypoint().coordinate
                                    .getLongitude()), new LatLng(aircraftLocation
                            .getLatitude(), aircraftLocation.getLongitude()));
        }

        return totalDistance;
    }

    /**
     * Input is in metres; when UnitUtil reports British units the value is converted to feet
     * first.
     */
    public static String formatDistance(float distance) {
        if(UnitUtil.INSTANCE.isBritishUnit()) {
            distance = UnitUtil.INSTANCE.meter2Ft(distance);
        }
        // Pattern "#" drops the fraction using half-even rounding and adds no grouping, so 12.5
        // gives "12", 13.5 gives "14" and 1234.6 gives "1235".
        DecimalFormat decimalFormat = new DecimalFormat("#");
        return decimalFormat.format(distance);
    }

    /**
     * Builds "latitude:<lat>-longitude:<lon>", the exact shape that string2Location parses, so the
     * two methods must change together.
     */
    public static String location2String(Location location) {
        StringBuffer sb = new StringBuffer();
        sb.append("latitude:");
        sb.append(location.getLatitude());
        sb.append("-");
        sb.append("longitude:");
        sb.append(location.getLongitude());
        return sb.toString();
    }

    public static Location string2Location(String locationStr) {
        Location location = new Location("Save GPS");
        try {
            // The lookahead splits only at a "-" directly before "longitude:", so minus signs in
            // the numbers are kept: "latitude:-33.5-longitude:-70.6" becomes "latitude:-33.5" and
            // "longitude:-70.6".
            String[] lla = locationStr.split("-(?=longitude:)");
            // 9 and 10 are the lengths of "latitude:" and "longitude:". Any malformed input, such
            // as a missing part, null or a non-numeric value, ends in the catch and returns null.
            String latStr = lla[0].substring(9);
            String lonStr = lla[1].substring(10);
            location.setLatitude(Double.parseDouble(latStr));
            location.setLongitude(Double.parseDouble(lonStr));
        } catch (Exception e) {
            e.printStackTrace();
            location = null;
        }

        return location;
    }

    /**
     * Moves a point disM metres using a flat degrees-per-metre scale. One metre of latitude is 360
     * / 40030173.59 ≈ 8.99e-6 degrees, so 100 m north adds about 0.000899°. At latitude 60° the
     * cosine is 0.5, so 100 m east adds about 0.0018° of longitude. Near the poles the cosine
     * approaches 0 and the longitude step grows without limit.
     */
    public static RainbowLatLng calculateLl(RainbowLatLng latLng , double disM, int direction) {
        List<LatLng> ret = new ArrayList<LatLng>();
        //指定的纬度
        double latitude = latLng.getLatitude();
        //指定的经度
        double longitude = latLng.getLongitude();
        Double earth_circumference=4.003017359204114E7;//地球周长
        //latitude,longitude换成每米对应的度数（大概不是均等的,纬度越高每度经度对应的米数越少）
        double temLongitude = 360 / (earth_circumference * Math.cos(latitude * Math.PI / 180));
        double temLatitude = 360 / earth_circumference;

        if (direction == N) {
            Double latitude2 = latitude + temLatitude * disM;
            return new RainbowLatLng(latitude2, longitude);
        } else if (direction == S) {
            Double latitude2 = latitude - temLatitude * disM;
            return new RainbowLatLng(latitude2, longitude);
        } else if (direction == W) {
            Double longitude2 =  longitude - (temLongitude * disM);
            return new RainbowLatLng(latitude, longitude2);
        } else if (direction == E) {
            Double longitude2 = longitude + (temLongitude * disM);
            return new RainbowLatLng(latitude, longitude2);
        }
        return null;
    }
}
