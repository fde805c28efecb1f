/*
 * Static helpers for geographic points: they validate coordinates, write a Location as a
 * "latitude:…-longitude:…" string and parse it back, convert between coordinate systems, and
 * measure distances along waypoint routes and between KML polygons. Route helpers read a map of
 * TileInfo keyed by waypoint labels through getWaypointLatLng and add up DistanceUtils.getDistance
 * legs. Polygon helpers flatten KmlImportMission shapes into GeoPoint lists and build on
 * pointToSegmentDistance and isInsidePolygon, mostly reporting bad input as Double.MAX_VALUE.
 * Conversions to the map's system use CoordinateTransform objects stored in BaseConfig.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.model.LatLng;

import dji.ux.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import mobi.selrorex.drone.BaseConfig;
import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor;

public abstract class CoordinateUtils {
    public static String defaultValue = "";

    /**
     * Valid means neither axis is NaN nor exactly 0.0, so a point on the equator or prime meridian
     * is rejected too; the three isValid* wrappers below add a null check and delegate here.
     */
    public static boolean isValidCoordinate(double latitude, double longitude) {
        return (Double.isNaN(latitude) || Double.isNaN(longitude) || latitude == 0.0 || longitude == 0.0) ? false : true;
    }

    public static boolean isValidGeoPoint(GeoPoint pair) {
        if (pair == null) {
            return false;
        }
        return isValidCoordinate(pair.getLatitude(), pair.getLongitude());
    }

    public static boolean isValidCoordPair(AircraftLocation coordPair) {
        if (coordPair == null) {
            return false;
        }
        return isValidCoordinate(coordPair.getLatitude(), coordPair.getLongitude());
    }

    public static boolean isValidLocation(Location location) {
        if (location == null) {
            return false;
        }
        return isValidCoordinate(location.getLatitude(), location.getLongitude());
    }

    /**
     * Unlike isValidGeoPoint, zero coordinates pass; only null and NaN fail.
     */
    public static boolean isNotNaNPoint(GeoPoint pair) {
        return pair != null && !Double.isNaN(pair.getLatitude()) && !Double.isNaN(pair.getLongitude());
    }

    public static boolean isNaNPair(double latitude, double longitude) {
        return Double.isNaN(latitude) || Double.isNaN(longitude);
    }

    /**
     * Writes the format parseLocation reads, e.g. "latitude:22.5-longitude:114.1"; a negative
     * value keeps its own minus sign after the colon.
     */
    public static String locationToString(Location location) {
        return new StringBuffer().append("latitude:").append(location.getLatitude()).append("-").append("longitude:").append(location.getLongitude()).toString();
    }

    /**
     * Appends "-" and j, the format parseLocationWithTime expects, e.g.
     * "latitude:22.5-longitude:114.1-12345".
     */
    public static String locationToStringWithTime(Location location, long j) {
        return new StringBuffer().append("latitude:").append(location.getLatitude()).append("-").append("longitude:").append(location.getLongitude()).append("-").append(j).toString();
    }

    public static class SavedLocation {
        public long timestamp;
        public Location location;

        public Location getLocation() {
            return location;
        }

        public void setLocation(Location location) {
            this.location = location;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long j) {
            this.timestamp = j;

        }
    }


    public static LatLng toLatLng(GeoPoint2 coordinate) {
        return new LatLng(coordinate.getLatitude(), coordinate.getLongitude());
    }

    /**
     * Malformed input gives null: without "-longitude:" split has one element and split[1] throws,
     * and a non-numeric value makes parseDouble throw; both are caught.
     */
    public static Location parseLocation(String str) {
        try {
            Location location = new Location("Save GPS");

            // Splitting only on a "-" followed by "longitude:" leaves minus signs of negative
            // values intact: "latitude:-33.9-longitude:-70.6" gives "latitude:-33.9" and
            // "longitude:-70.6".
            String[] split = str.split("-(?=longitude:)");


            // 9 is the length of "latitude:"; the prefix text itself is not checked.
            String latStr = split[0].substring(9);
            String lonStr = split[1].substring("longitude:".length());

            location.setLatitude(Double.parseDouble(latStr));
            location.setLongitude(Double.parseDouble(lonStr));
            return location;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }


    public static SavedLocation parseLocationWithTime(String str) {
        try {
            SavedLocation ls = new SavedLocation();
            Location location = new Location("Save GPS");


            // The second alternative also splits on the "-" before a final run of digits, so
            // "latitude:1.5-longitude:-2.5-12345" gives three parts; the dash in "-2.5" is not
            // split because "2.5-12345" is not digits only.
            String[] split = str.split("-(?=longitude:|\\d+$)");


            // Any other part count, e.g. a string without the trailing number, gives null.
            if (split.length == 3) {
                String latStr = split[0].substring(9);
                String lonStr = split[1].substring("longitude:".length());
                String timestamp = split[2];
                long timeStampLong = Long.parseLong(timestamp);
                location.setLatitude(Double.parseDouble(latStr));
                location.setLongitude(Double.parseDouble(lonStr));
                ls.setLocation(location);
                ls.setTimestamp(timeStampLong);
                return ls;
            } else {
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }


    /**
     * Offset polynomial for wgs84ToGcjLat, which passes longitude − 105 first and latitude − 35
     * second: a polynomial part plus three pairs of sine terms, each pair scaled by 2/3.
     */
    public static double transformLat(
            double lon, double lat
    ) {
        double ret =
                -100.0 + 2.0 * lon + 3.0 * lat + 0.2 * lat * lat
                        + 0.1 * lon * lat + 0.2 * Math.sqrt(Math.abs(lon));
        ret +=
                (20.0 * Math.sin(6.0 * lon * Math.PI) + 20.0 * Math
                        .sin(2.0 * lon * Math.PI)) * 2.0 / 3.0;
        ret +=
                (20.0 * Math.sin(lat * Math.PI) + 40.0 * Math
                        .sin(lat / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret +=
                (160.0 * Math
                        .sin(lat / 12.0 * Math.PI) + 320 * Math
                        .sin(lat * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }


    /**
     * Longitude counterpart with the same argument order; it differs in coefficients and uses the
     * longitude offset in all its sine terms.
     */
    public static double transformLng(
            double lon, double lat
    ) {
        double ret =
                300.0 + lon + 2.0 * lat + 0.1 * lon * lon + 0.1 * lon * lat
                        + 0.1 * Math.sqrt(Math.abs(lon));
        ret +=
                (20.0 * Math.sin(6.0 * lon * Math.PI) + 20.0 * Math
                        .sin(2.0 * lon * Math.PI)) * 2.0 / 3.0;
        ret +=
                (20.0 * Math.sin(lon * Math.PI) + 40.0 * Math
                        .sin(lon / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret +=
                (150.0 * Math
                        .sin(lon / 12.0 * Math.PI) + 300.0 * Math
                        .sin(lon / 30.0 * Math.PI)) * 2.0 / 3.0;

        return ret;
    }


    /**
     * Turns the transformLat offset into degrees by dividing by the meridian radius of curvature
     * a(1 − ee)/magic^1.5 (magic · sqrtMagic is that power) times π/180, then subtracts it from
     * lat.
     */
    public static double wgs84ToGcjLat(double lat, double lon) {

        double ee = 0.00669342162296594323;

        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        // magic becomes 1 − ee·sin²(lat), with ee the squared eccentricity of the ellipsoid whose
        // semi-major axis a appears in wgs84ToGcjLng.
        magic = 1.0 - ee * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // 6335552.717000426 = semi-major axis * (1 - ee)
        double wgLat = lat - (dLat * 180.0) / (6335552.717000426 / (magic * sqrtMagic) * Math.PI);
        return wgLat;
    }

    public static double wgs84ToGcjLng(double lat, double lon) {

        double a = 6378245.0;

        double ee = 0.00669342162296594323;

        double dLon = transformLng(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1.0 - ee * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // The longitude offset becomes degrees via the radius of the parallel, a/√magic ·
        // cos(lat), times π/180.
        double wgLon = lon - (dLon * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
        return wgLon;
    }

    public static GeoPoint wgs84ToGcj(GeoPoint ll) {
        return new GeoPoint(wgs84ToGcjLat(ll.getLatitude(), ll.getLongitude()), wgs84ToGcjLng(ll.getLatitude(), ll.getLongitude()));
    }

    /**
     * Returns the largest DistanceUtils.distanceBetween from point to any route entry whose key
     * index is at least start, or 0 when none qualifies.
     */
    public static float maxDistanceToRoute(GeoPoint point, Map<String, TileInfo> routes, int start) {
        float max_distance = 0.0F;
        for (String key : routes.keySet()) {

            // Removing non-digits turns a key such as "WP12" into 12; a key with no digits leaves
            // an empty string, on which Integer.valueOf throws NumberFormatException, not caught
            // here.
            int index = Integer.valueOf(Pattern.compile("[^0-9]").matcher(key).replaceAll("").trim());

            if (index < start) {
                continue;
            }

            GeoPoint r = routes.get(key).getPosition();

            float distance = DistanceUtils.distanceBetween(point, r);
            if (distance > max_distance) {
                max_distance = distance;
            }
        }

        return max_distance;
    }


    public static class PointGroup {
        public List<GeoPoint> points;
        public String name;

        public PointGroup(List<GeoPoint> points, String name) {
            this.points = points;
            this.name = name;
        }
    }


    /**
     * Sum of three parts: point to the waypoint at index, routeLength from index onward, and point
     * to the waypoint whose index equals routes.size().
     */
    public static float distanceToWaypoint(Context context,
                                           GeoPoint point,
                                           Map<String, TileInfo> routes,
                                           int index) {

        return (float) DistanceUtils.getDistance(new LatLng(point.getLatitude(), point.getLongitude()), getWaypointLatLng(context, routes, index)) + routeLength(context, routes, index) + (float) DistanceUtils.getDistance(new LatLng(point.getLatitude(), point.getLongitude()), getWaypointLatLng(context, routes, routes.size()));

    }

    /**
     * Direction codes for offsetPoint: there LEFT lowers latitude, RIGHT raises it, UP lowers
     * longitude, DOWN raises it, and any other value, such as DIRECTION_NONE, moves toward the
     * reference point.
     */
    public static int DIRECTION_LEFT = 1;
    public static int DIRECTION_UP = 2;
    public static int DIRECTION_DOWN = 3;
    public static int DIRECTION_RIGHT = 0;
    public static int DIRECTION_NONE = 4;

    /**
     * Smallest vertex-to-edge distance between any two usable polygons, polygons of the same
     * mission included; Double.MAX_VALUE for a null or empty list, fewer than two usable polygons,
     * or an exception.
     */
    public static double minDistanceBetweenSegments(List<KmlImportMission> missions) {
        if (missions == null || missions.isEmpty()) {
            return Double.MAX_VALUE;
        }

        try {

            List<PointGroup> allPointGroups = new ArrayList<>();

            for (KmlImportMission mission : missions) {
                if (mission == null || mission.getShapes() == null || mission.getShapes().getPolygons() == null) continue;


                for (KmlImportPolygon polygon : mission.getShapes().getPolygons()) {
                    if (polygon == null || polygon.getPoints() == null || polygon.getPoints().isEmpty()) continue;


                    List<GeoPoint> points = new ArrayList<>();
                    for (KmlImportPoint point : polygon.getPoints()) {
                        // Null points, missing positions and NaN axes are dropped, so a polygon
                        // can lose vertices here.
                        if (point != null && point.getPosition() != null && !isNaNPair(point.getPosition().getLatitude(), point.getPosition().getLongitude())) {
                            points.add(point.getPosition());
                        }
                    }


                    // Only groups still holding at least three points count: four points with one
                    // NaN stay as three, while two left over are ignored.
                    if (points.size() >= 3) {
                        PointGroup group = new PointGroup(points, polygon.getName());
                        allPointGroups.add(group);
                    }
                }
            }


            if (allPointGroups.size() < 2) {
                return Double.MAX_VALUE;
            }

            double globalMinDistance = Double.MAX_VALUE;


            // Each unordered pair is visited once, so n polygons need n(n − 1)/2 comparisons, e.g.
            // 4 give 6.
            for (int i = 0; i < allPointGroups.size() - 1; i++) {
                for (int j = i + 1; j < allPointGroups.size(); j++) {
                    PointGroup group1 = allPointGroups.get(i);
                    PointGroup group2 = allPointGroups.get(j);


                    double distance = minDistanceBetweenPolygons(group1.points, group2.points);

                    if (!Double.isNaN(distance) && !Double.isInfinite(distance) && distance >= 0.0) {
                        if (distance < globalMinDistance) {
                            globalMinDistance = distance;
                        }
                    }
                }
            }

            return globalMinDistance;

        } catch (Exception e) {
            return Double.MAX_VALUE;
        }
    }

    /**
     * Measures every vertex of each polygon against every edge of the other and keeps the
     * smallest; if either list is empty the result stays Double.MAX_VALUE.
     */
    public static double minDistanceBetweenPolygons(List<GeoPoint> polygon1, List<GeoPoint> polygon2) {
        double min = Double.MAX_VALUE;

        for (int i = 0; i < polygon1.size(); i++) {
            GeoPoint a1 = polygon1.get(i);

            // The modulo closes the ring, so n vertices give n edges; with 3 vertices, index 2
            // pairs with 0.
            GeoPoint a2 = polygon1.get((i + 1) % polygon1.size());

            for (GeoPoint b : polygon2) {

                double d = pointToSegmentDistance(b, a1, a2);
                if (!Double.isNaN(d) && !Double.isInfinite(d) && d >= 0.0) {
                    min = Math.min(min, d);
                }
            }
        }

        for (int i = 0; i < polygon2.size(); i++) {
            GeoPoint b1 = polygon2.get(i);
            GeoPoint b2 = polygon2.get((i + 1) % polygon2.size());


            for (GeoPoint a : polygon1) {

                double d = pointToSegmentDistance(a, b1, b2);
                if (!Double.isNaN(d) && !Double.isInfinite(d) && d >= 0.0) {
                    min = Math.min(min, d);
                }
            }
        }

        return min;
    }

    /**
     * Mixes DistanceUtils.getDistance lengths with a projection in raw degrees: u decides whether
     * an endpoint is nearest, otherwise the triangle height over the segment comes from its three
     * sides. NaN distances or exceptions give Double.MAX_VALUE.
     */
    public static double pointToSegmentDistance(GeoPoint p, GeoPoint a, GeoPoint b) {
        try {

            LatLng latLng = new LatLng(p.getLatitude(), p.getLongitude());
            LatLng latLng1 = new LatLng(a.getLatitude(), a.getLongitude());
            LatLng latLng2 = new LatLng(b.getLatitude(), b.getLongitude());

            double d1 = DistanceUtils.getDistance(latLng, latLng1);
            double d2 = DistanceUtils.getDistance(latLng, latLng2);
            double segmentLength = DistanceUtils.getDistance(latLng1, latLng2);


            if (Double.isNaN(d1) || Double.isNaN(d2) || Double.isNaN(segmentLength)) {
                return Double.MAX_VALUE;
            }


            // Below 1e-6 the segment is treated as one point, which also keeps the division by
            // segmentLength further down away from zero.
            if (segmentLength < 1e-06) {
                return d1;
            }


            // u is p's projection onto a→b as a fraction of its length, longitude as x and
            // latitude as y. With a = (0, 0), b = (0, 2) and p = (1, 1) as (lat, lng), u = (1·2 +
            // 1·0)/(2² + 0) = 0.5, so the height is used.
            double u = ((p.getLongitude() - a.getLongitude()) * (b.getLongitude() - a.getLongitude()) + (p.getLatitude() - a.getLatitude()) * (b.getLatitude() - a.getLatitude())) / ((b.getLongitude() - a.getLongitude()) * (b.getLongitude() - a.getLongitude()) + (b.getLatitude() - a.getLatitude()) * (b.getLatitude() - a.getLatitude()));


            if (u <= 0.0) return d1;
            if (u >= 1.0) return d2;


            // s is the semi-perimeter: sides d1 = 3, d2 = 4, segmentLength = 5 give s = 6, area =
            // √(3·6·2·1) = 6 and height 6·2/5 = 2.4.
            double s = (d1 + d2 + segmentLength) / 2.0;


            if (s <= 0.0) {
                return Math.min(d1, d2);
            }

            // Heron's formula: height of the triangle over the segment
            double area = Math.sqrt(Math.max(0.0, (s - d1) * s * (s - d2) * (s - segmentLength)));
            double distance = area * 2.0 / segmentLength;

            return distance;

        } catch (Exception e) {

            return Double.MAX_VALUE;
        }
    }

    // Moves the point by a distance in meters in a fixed direction, otherwise towards the reference point
    public static GeoPoint offsetPoint(GeoPoint point, GeoPoint reference, double distance, int direction) {
        new ArrayList<>();
        double lat = point.getLatitude();
        double lng = point.getLongitude();
        // degrees of longitude per meter at this latitude; 8.993216059187306e-06 is degrees of latitude per meter
        double lngDegreesPerMeter = 360.0 / (4.003017359204114E07 * Math.cos(Math.PI * lat / 180.0));
        // Fixed directions move one axis only; e.g. 100 m UP or DOWN at latitude 60° changes
        // longitude by about 0.0018 degrees.
        if (direction == DIRECTION_LEFT) {
            return new GeoPoint(lat - distance * 8.993216059187306e-06, lng);
        }
        if (direction == DIRECTION_UP) {
            return new GeoPoint(lat, lng - lngDegreesPerMeter * distance);
        }
        if (direction == DIRECTION_DOWN) {
            return new GeoPoint(lat, lng + lngDegreesPerMeter * distance);
        }
        if (direction == DIRECTION_RIGHT) {
            return new GeoPoint(lat + distance * 8.993216059187306e-06, lng);
        }

        // Other directions first pass the reference through toAmapCoordinate, the gps_converter
        // transform.
        GeoPoint converted = toAmapCoordinate(HelperApp.getAppContext(), reference, StringDecoder.decode("", 135));
        // The heading is later passed to Math.toRadians, so it is treated as degrees.
        double heading = WaypointMissionExecutor.getInstance().computeHeading(new LatLng(converted.getLatitude(), converted.getLongitude()), new LatLng(point.getLatitude(), point.getLongitude()));
        double lngDelta = converted.getLongitude() - point.getLongitude();
        double latDelta = converted.getLatitude() - point.getLatitude();
        // Each sign follows the delta from point to the converted reference: lngSign is −1 only
        // for lngDelta < 0 and latSign −1 only for latDelta < 0, zero counting as positive. A
        // reference to the south-west gives −1 and −1, so the point moves toward it.
        int lngSign = 1;
        int latSign = -1;
        if (lngDelta < 0.0 && latDelta >= 0.0) {
            lngSign = -1;
            latSign = 1;
        } else if (lngDelta < 0.0 && latDelta <= 0.0) {
            lngSign = -1;
        } else if (!(lngDelta >= 0.0) || !(latDelta < 0.0)) {
            latSign = 1;
        }
        // The heading only splits distance between axes: |sin| scales the longitude step and |cos|
        // the latitude step, so a heading of 90° moves longitude alone.
        double newLng = lng + lngDegreesPerMeter * distance * lngSign * Math.abs(Math.sin(Math.toRadians(heading)));
        double newLat = lat + distance * 8.993216059187306e-06 * latSign * Math.abs(Math.cos(Math.toRadians(heading)));
        return new GeoPoint(newLat, newLng);
    }

    // Center of the bounding box of the points
    public static GeoPoint getBoundsCenter(List<GeoPoint> points) {
        if (points == null || points.isEmpty()) {
            return null;
        }
        if (points.size() == 1) {
            return points.get(0);
        }
        try {
            double maxLat = -Double.MAX_VALUE;
            double minLat = Double.MAX_VALUE;
            double minLng = Double.MAX_VALUE;
            double maxLng = -Double.MAX_VALUE;
            for (GeoPoint point : points) {
                double lat = point.getLatitude();
                double lng = point.getLongitude();
                minLat = Math.min(minLat, lat);
                maxLat = Math.max(maxLat, lat);
                minLng = Math.min(minLng, lng);
                maxLng = Math.max(maxLng, lng);
            }
            // Midpoint of each axis's extremes: (10, 20) and (12, 26) give (11, 23). A null
            // element throws inside the try and the first element is returned instead.
            return new GeoPoint((minLat + maxLat) / 2.0, (minLng + maxLng) / 2.0);
        } catch (Exception e) {
            return points.get(0);
        }
    }

    // Center of the bounding box of the imported points
    public static GeoPoint getPointsCenter(List<KmlImportPoint> points) {
        if (points == null || points.isEmpty()) {
            return null;
        }
        if (points.size() == 1) {
            // Same bounding-box midpoint as getBoundsCenter, read from each point's position; a
            // failure inside the loop returns the first point's position.
            return points.get(0).getPosition();
        }
        try {
            double maxLat = -Double.MAX_VALUE;
            double minLat = Double.MAX_VALUE;
            double minLng = Double.MAX_VALUE;
            double maxLng = -Double.MAX_VALUE;
            for (KmlImportPoint point : points) {
                double lat = point.getPosition().getLatitude();
                double lng = point.getPosition().getLongitude();
                minLat = Math.min(minLat, lat);
                maxLat = Math.max(maxLat, lat);
                minLng = Math.min(minLng, lng);
                maxLng = Math.max(maxLng, lng);
            }
            return new GeoPoint((minLat + maxLat) / 2.0, (minLng + maxLng) / 2.0);
        } catch (Exception e) {
            return points.get(0).getPosition();
        }
    }


    /**
     * Even–odd ray casting, longitude as x and latitude as y: each edge straddling the point's
     * latitude whose crossing lies east of the point flips inside, so an odd crossing count means
     * inside. Fewer than three vertices give false.
     */
    public static boolean isInsidePolygon(GeoPoint point, List<GeoPoint> polygonPoints) {
        if (polygonPoints.size() < 3) return false;

        int n = polygonPoints.size();
        boolean inside = false;

        // ray casting
        for (int i = 0, j = n - 1; i < n; j = i++) {
            // j trails i and starts at n − 1, so the closing edge from the last vertex to the
            // first is checked first.
            GeoPoint pi = polygonPoints.get(i);
            GeoPoint pj = polygonPoints.get(j);

            // The division is reached only when pi and pj lie on opposite sides of the point's
            // latitude, so its denominator is never zero.
            if (((pi.getLatitude() > point.getLatitude()) != (pj.getLatitude() > point.getLatitude())) &&
                    (point.getLongitude() < (pj.getLongitude() - pi.getLongitude()) * (point.getLatitude() - pi.getLatitude()) / (pj.getLatitude() - pi.getLatitude()) + pi.getLongitude())) {
                inside = !inside;
            }
        }

        return inside;
    }

    public static double distanceToPolygon(GeoPoint point, List<GeoPoint> polygonPoints) {
        try {
            // Two vertices are enough: the same segment is then measured twice (0→1 and 1→0),
            // which leaves the minimum unchanged.
            if (point == null || polygonPoints == null || polygonPoints.size() < 2) {
                return Double.MAX_VALUE;
            }

            double minDistance = Double.MAX_VALUE;
            int n = polygonPoints.size();

            for (int i = 0; i < n; i++) {
                GeoPoint start = polygonPoints.get(i);
                GeoPoint end = polygonPoints.get((i + 1) % n);


                // Edges with a null or NaN end are skipped, and every edge is skipped when point
                // has a NaN axis, leaving Double.MAX_VALUE.
                if (start == null || end == null ||
                        isNaNPair(start.getLatitude(), start.getLongitude()) ||
                        isNaNPair(end.getLatitude(), end.getLongitude()) ||
                        isNaNPair(point.getLatitude(), point.getLongitude())) {
                    continue;
                }

                double distance = pointToSegmentDistance(point, start, end);


                if (!Double.isNaN(distance) && !Double.isInfinite(distance) && distance >= 0.0) {
                    minDistance = Math.min(minDistance, distance);
                }
            }

            return minDistance;

        } catch (Exception e) {

            return Double.MAX_VALUE;
        }

    }

    /**
     * Only POSITIVE opens the system location source settings; other actions do nothing.
     */
    public static void onGpsDialogAction(Context context, MaterialDialog dialog, DialogAction which) {
        switch (which) {
            case POSITIVE:
                context.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                break;
            default:
                break;
        }
    }


    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


    public static MaterialDialog buildGpsDialog(Context context) {
        // Both buttons go through onAny to onGpsDialogAction, which picks the behaviour from the
        // action.
        return new MaterialDialog.Builder(context)
                .title(cn.rainbow.drone.R.string.open_location_dialog_title)
                .content(cn.rainbow.drone.R.string.open_location_dialog_content)
                .negativeText(context.getResources().getString(R.string.cancel))
                .positiveText(context.getResources().getString(R.string.ok))
                .onAny((dialog, action) -> CoordinateUtils.onGpsDialogAction(context, dialog, action))
                .build();
    }

    public static String formatDistance(float distance) {
        UnitConverter uc = UnitConverter.instance;
        // "#" prints no decimals and rounds with DecimalFormat's default HALF_EVEN, so 12.5 gives
        // "12" and 13.5 gives "14"; in imperial mode the value first goes through mToFt.
        return new DecimalFormat("#").format(uc.isImperialUnit() ? uc.mToFt(distance) : distance);
    }


    public static GeoPoint convertCoordinate(String fromType, String toType, GeoPoint latLng) {
        // The same object is returned when either type is null or both match, and also when
        // fromType matches neither branch below.
        if (fromType == null || fromType.equals(toType) || toType == null) {
            return latLng;
        }

        if (fromType.equals("")) {
            return wgs84ToGcj(latLng);
        } else if (fromType.equals("")) {
            return toAmapCoordinate(HelperApp.getAppContext(), latLng, StringDecoder.decode("", 30));
        }
        return latLng;
    }

    /**
     * Sums legs between consecutive waypoints from activeIndex to endIndex − 1, then adds the gap
     * from waypoint endIndex − 1 to currentLocation. E.g. activeIndex = 1, endIndex = 4 adds 1→2
     * and 2→3, then 3→current.
     */
    public static float distanceAlongRoute(Context context, Map<String, TileInfo> routes, int endIndex, GeoPoint currentLocation, int activeIndex) {
        float distance = 0.0F;


        for (int i = activeIndex; i < endIndex - 1; i++) {
            distance += DistanceUtils.getDistance(getWaypointLatLng(context, routes, i + 1), getWaypointLatLng(context, routes, i));
        }


        // The final leg needs endIndex above 1 and a non-null currentLocation; if it is skipped
        // and activeIndex ≥ endIndex − 1, the result is 0.
        if (endIndex > 1 && currentLocation != null) {
            distance += (float) DistanceUtils.getDistance(getWaypointLatLng(context, routes, endIndex - 1), new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
        }

        return distance;
    }

    public static LatLng getWaypointLatLng(Context context, Map<String, TileInfo> routes, int index) {
        // The entry is found by the label WaypointLabels builds from index; an index without an
        // entry gives null instead of throwing.
        String key = WaypointLabels.waypointLabelWithContext(context, index, 0);
        TileInfo point = routes.get(key);
        if (point == null) return null;
        GeoPoint p = point.getPosition();
        return new LatLng(p.getLatitude(), p.getLongitude());
    }

    /**
     * The converter is fetched from BaseConfig under "gps_converter" on each call and cast to
     * CoordinateTransform; a value of another type throws ClassCastException.
     */
    public static GeoPoint toAmapCoordinate(Context context, GeoPoint distance, String tag) {
        return ((CoordinateTransform) BaseConfig.getValue("gps_converter")).latLng2Amap(context, distance);
    }

    /**
     * Like toAmapCoordinate but with the converter under "gps_converterex", passing a new GeoPoint
     * built from location's coordinates.
     */
    public static GeoPoint toAmapCoordinateEx(Context context, GeoPoint location, String tag) {
        return ((CoordinateTransform) BaseConfig.getValue("gps_converterex")).latLng2Amap(context, new GeoPoint(location.getLatitude(), location.getLongitude()));
    }

    public static Location convertLocation(Context context, Location location, String provider) {

        CoordinateTransform ct = ((CoordinateTransform) BaseConfig.getValue("gps_converter"));

        GeoPoint latLng = ct.latLng2Amap(context, new GeoPoint(location.getLatitude(), location.getLongitude()));

        // Only latitude and longitude are set on the new Location; the input's time, accuracy,
        // altitude and other fields are not carried over.
        Location out = new Location(provider);
        out.setLatitude(latLng.getLatitude());
        out.setLongitude(latLng.getLongitude());
        return out;
    }

    /**
     * Adds offsets per axis: dest (1, 2) with 30 and 100 gives (31, 102).
     */
    public static GeoPoint2 translatePoint(GeoPoint2 dest, double startLat, double startLon) {
        return new GeoPoint2(dest.getLatitude() + startLat, dest.getLongitude() + startLon);
    }


    public static float getRouteLength(Context context, Map<String, TileInfo> routes, int activeIndex) {
        return routeLength(context, routes, activeIndex);
    }


    /**
     * Adds each consecutive pair i, i + 1 for i from activeIndex to routes.size() − 1, skipping
     * pairs where either waypoint is missing; the last pair looks up index routes.size(), so it
     * counts only if that label is present.
     */
    public static float routeLength(Context context, Map<String, TileInfo> routes, int activeIndex) {
        float length = 0.0F;
        for (int i = activeIndex; i < routes.size(); i++) {
            LatLng p1 = getWaypointLatLng(context, routes, i);
            LatLng p2 = getWaypointLatLng(context, routes, i + 1);
            if (p1 == null || p2 == null) {
                continue;
            }
            length += DistanceUtils.getDistance(p2, p1);
        }

        return length;
    }


    /**
     * Name of the polygon nearest clickPoint across all missions, where containing the point
     * counts as distance 0; null for null or empty input or when no polygon gives a distance below
     * Double.MAX_VALUE.
     */
    public static String findNearestRouteName(GeoPoint clickPoint, List<KmlImportMission> allMissions) {
        if (clickPoint == null || allMissions == null || allMissions.isEmpty()) {
            return null;
        }

        double minDistance = Double.MAX_VALUE;
        String nearestRouteName = null;


        for (KmlImportMission mission : allMissions) {
            if (mission == null || mission.getShapes() == null || mission.getShapes().getPolygons() == null) {
                continue;
            }


            for (KmlImportPolygon polygon : mission.getShapes().getPolygons()) {
                if (polygon == null || polygon.getPoints() == null || polygon.getPoints().isEmpty()) {
                    continue;
                }


                List<GeoPoint> polygonPoints = new ArrayList<>();
                for (KmlImportPoint point : polygon.getPoints()) {
                    if (point != null && point.getPosition() != null) {
                        polygonPoints.add(point.getPosition());
                    }
                }

                if (polygonPoints.isEmpty()) {
                    continue;
                }


                // Containment is tested first because distanceToPolygon measures only to edges and
                // would give a positive value for a point deep inside.
                double distance = isInsidePolygon(clickPoint, polygonPoints) ? 0.0 : distanceToPolygon(clickPoint, polygonPoints);


                // The strict comparison keeps the first polygon on ties, so among polygons that
                // all contain the click the earliest one wins.
                if (distance < minDistance) {
                    minDistance = distance;
                    nearestRouteName = polygon.getName();
                }
            }
        }

        return nearestRouteName;
    }
}
