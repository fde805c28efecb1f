/*
 * Holds the settings of an area mission on top of the inherited WaypointSettings fields, and
 * derives figures from them. The outline vertices in indexedPoints feed the Heron-based area. The
 * labelled waypoints feed the path length and, with the current location, the time and battery
 * estimates. The indexed points in pathSegments feed the per-segment lengths behind the photo
 * counts, remaining distance and flight time. Three nested enums map the shooting angle, capture
 * mode and course mode to and from stored ints, and many getter and setter pairs are aliases over
 * the same few fields, so writing through one alias changes what the others return.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.app.Activity;

import com.example.base.dataModel.RainbowWaypointMissionFinishedAction;
import com.example.base.dataModel.RainbowWaypointMissionFlightPathMode;
import com.example.base.dataModel.RainbowWaypointMissionHeadingMode;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.RainbowApp;

import unnamed.AppRepository;
import unnamed.CoordinateUtils;
import unnamed.DistanceUtils;
import unnamed.GeoPoint;
import unnamed.IndexedPoint;
import unnamed.MissionCalculator;
import unnamed.StringDecoder;
import unnamed.TileInfo;
import unnamed.WaypointLabels;
import unnamed.WaypointSettings;

public class AreaPathMissionConfig extends WaypointSettings {

    /**
     * Keyed by the strings WaypointLabels.waypointLabelWithContext builds;
     * computePathLength(Activity) looks up the labels for 1, 2, 3 and so on, so a waypoint stored
     * under another key is not measured.
     */
    public Map<String, TileInfo> waypoints = new LinkedHashMap<>();

    /**
     * Outline vertices; computePolygonArea reads them with get(0) to get(n-1), so the keys must
     * run 0..n-1 without gaps.
     */
    public Map<Integer, GeoPoint> indexedPoints = new LinkedHashMap<>();
    public Map<Integer, GeoPoint> pointLookup = new LinkedHashMap<>();
    /**
     * Route points tagged with an index; consecutive entries sharing an index form one segment for
     * collectSegmentLengths, and the hop between two different indexes is not counted.
     */
    public List<IndexedPoint> pathSegments = new ArrayList<>();
    public ShootingAngle shootingAngle = ShootingAngle.COURSE_ALIGNED;
    public CaptureMode captureMode = CaptureMode.HOVER_CAPTURE_AT_POINT;
    public FlightCourseMode flightCourseMode = FlightCourseMode.SCAN_MODE;
    public String missionName = "Mission";
    public double altitude = 60;
    public double sideOverlap = 0.8;
    public double frontOverlap = 0.8;
    /**
     * Also read and written as the main course angle and the base course.
     */
    public double yawOffset = 0;
    public double angleOffset = 0;
    /**
     * Also read and written as the gimbal pitch and through getHeading and setHeading.
     */
    public float startPitch = -90f;
    public float endPitch = -90f;
    /**
     * Used with the flight speed as the divisor in both photo counts, and also reached through the
     * spacing, shutter interval and capture interval accessors; the 3.0F literal widens to exactly
     * 3.0.
     */
    public double pointSpacing = 3.0F;
    /**
     * Also returned by getCourseCount and getLayerCount.
     */
    public int currentRoute = 0;
    public int startIndex = 0;
    /** The waypoint (1-based) the route starts from, picked on the start point bar. */
    public int pointCount = 0;
    public int startPointProgress = 0;
    public float toStartPointSpeed = 0f;
    public double margin = 0;
    public boolean courseLocked = false;
    public boolean windResistant = false;
    public boolean segmentEnabled = false;
    /**
     * Also assigned by setOutlinePoints.
     */
    public List<AreaPlanFlightRecord> flightRecords = new ArrayList<>();
    public List<List<IndexedPoint>> routes = new ArrayList<>();

    /**
     * Each constant carries the int stored for it; getValue gives that int and find maps it back.
     */
    public enum ShootingAngle {
        COURSE_ALIGNED(0), PARALLEL_TO_MAIN_PATH(1), PERPENDICULAR_TO_COURSE(2), VERTICAL_MODE(3), CIRCLE_MODE(4);
        private int value;

        ShootingAngle(int value) {
            this.value = value;
        }

        /**
         * Builds a new array on each call, in value order 0 to 4, so a caller may change it
         * without affecting the enum.
         */
        public static ShootingAngle[] allValues() {
            return new ShootingAngle[]{
                    COURSE_ALIGNED, PARALLEL_TO_MAIN_PATH, PERPENDICULAR_TO_COURSE, VERTICAL_MODE, CIRCLE_MODE
            };
        }

        /**
         * Any int other than 1 to 4, including 0 and negatives, falls through to COURSE_ALIGNED:
         * find(7) gives COURSE_ALIGNED, find(2) gives PERPENDICULAR_TO_COURSE.
         */
        public static ShootingAngle find(int value) {
            switch (value) {
                case 2:
                    return PERPENDICULAR_TO_COURSE;
                case 3:
                    return VERTICAL_MODE;
                case 4:
                    return CIRCLE_MODE;
                case 1:
                    return PARALLEL_TO_MAIN_PATH;
            }
            return COURSE_ALIGNED;
        }

        public int getValue() {
            return this.value;
        }
    }

    public enum CaptureMode {
        HOVER_CAPTURE_AT_POINT(0),
        CAPTURE_AT_EQUAL_TIME_INTERVAL(1),
        CAPTURE_AT_EQUAL_DIST_INTERVAL(2);
        private int value;

        CaptureMode(int value) {
            this.value = value;
        }

        public static CaptureMode[] allValues() {
            return new CaptureMode[]{
                    HOVER_CAPTURE_AT_POINT,
                    CAPTURE_AT_EQUAL_TIME_INTERVAL,
                    CAPTURE_AT_EQUAL_DIST_INTERVAL
            };
        }

        /**
         * Values outside 0 to 2 give the same result as 0, and find(getValue()) returns the same
         * constant for all three.
         */
        public static CaptureMode find(int value) {
            switch (value) {
                case 0:
                    return HOVER_CAPTURE_AT_POINT;
                case 1:
                    return CAPTURE_AT_EQUAL_TIME_INTERVAL;
                case 2:
                    return CAPTURE_AT_EQUAL_DIST_INTERVAL;
            }
            return HOVER_CAPTURE_AT_POINT;
        }

        public int getValue() {
            return this.value;
        }
    }

    public enum FlightCourseMode {
        SCAN_MODE(0),
        INSIDE_MODE(1);
        private int value;

        FlightCourseMode(int value) {
            this.value = value;
        }

        public static FlightCourseMode[] allValues() {
            return new FlightCourseMode[]{
                    SCAN_MODE,
                    INSIDE_MODE
            };
        }

        /**
         * Any value other than 1 gives SCAN_MODE.
         */
        public static FlightCourseMode find(int value) {
            switch (value) {
                case 0:
                    return SCAN_MODE;
                case 1:
                    return INSIDE_MODE;
            }
            return SCAN_MODE;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * Sets the inherited path, pitch and heading modes; setShootingAngle can later change
     * headingMode.
     */
    public AreaPathMissionConfig() {
        flightPathMode = RainbowWaypointMissionFlightPathMode.NORMAL;
        pitchMode = WaypointMissionPitchMode.PITCH_DISABLE_MODE;
        headingMode = RainbowWaypointMissionHeadingMode.AUTO;
    }

    public double getAngleOffset() {
        return angleOffset;
    }

    public String getMissionName() {
        return missionName;
    }

    public Map<Integer, GeoPoint> getPointLookup() {
        return pointLookup;
    }

    /**
     * Hover capture takes one photo per waypoint, so it returns the waypoint count; the two
     * interval modes estimate from the segment lengths instead.
     */
    public int getCaptureCount() {
        switch (getCaptureMode()) {
            case HOVER_CAPTURE_AT_POINT:
                return waypoints.size();
            case CAPTURE_AT_EQUAL_DIST_INTERVAL:
                return countAtEqualDistance();
            case CAPTURE_AT_EQUAL_TIME_INTERVAL:
                return countAtEqualTime();
            default:
                return waypoints.size();
        }
    }

    /**
     * Adds, for each segment, the whole number of spacing times speed steps that fit in its
     * length, plus 2: a 100 segment at spacing 3 and speed 5 gives (int)(100 / 15) = 6, so 8. The
     * product must be non-zero for a finite count.
     */
    public final int countAtEqualDistance() {
        int total = 0;
        for (Double len : getSegmentLengths()) {
            total = total + (int) (len / (getPointSpacing() * (double) getFlightSpeed())) + 2;
        }
        return total;
    }

    /**
     * Uses the same per-segment formula as countAtEqualDistance: segments of 100 and 40 at spacing
     * 3 and speed 5 give 8 + 4 = 12.
     */
    public final int countAtEqualTime() {
        int total = 0;
        for (Double len : getSegmentLengths()) {
            total = total + (int) (len / (getPointSpacing() * (double) getFlightSpeed())) + 2;
        }
        return total;
    }

    public ShootingAngle getShootingAngle() {
        return shootingAngle;
    }

    public double getPointSpacing() {
        return pointSpacing;
    }

    public double getEstimatedTime() {
        return AppRepository.getInstance().getCaptureInterval(this);
    }

    public double getFrontOverlap() {
        return frontOverlap;
    }

    public float getFlightSpeed() {
        return autoFlightSpeed;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getWaypointCount() {
        return waypoints.size();
    }

    public Map<String, TileInfo> getWaypoints() {
        return waypoints;
    }

    public void setIndexedPoints(Map<Integer, GeoPoint> points) {
        indexedPoints = points;
    }

    public void setCaptureMode(CaptureMode mode) {
        captureMode = mode;
    }

    public void setFinishedAction(RainbowWaypointMissionFinishedAction finishedAction) {
        this.finishedAction = finishedAction;
    }

    public void setEndPitch(float f) {
        endPitch = f;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setFlightCourseMode(FlightCourseMode mode) {
        flightCourseMode = mode;
    }

    public void setRoutes(List<List<IndexedPoint>> routes) {
        this.routes = routes;
    }

    public void setSideOverlap(double d) {
        sideOverlap = d;
    }

    public void setStartPitch(float startPitch) {
        this.startPitch = startPitch;
    }

    public void setPathSegments(List<IndexedPoint> pathSegments) {
        this.pathSegments = pathSegments;
    }

    public void setYawOffset(double yawOffset) {
        this.yawOffset = yawOffset;
    }

    public void setCurrentRoute(int currentRoute) {
        this.currentRoute = currentRoute;
    }

    public void setAngleOffset(double angleOffset) {
        this.angleOffset = angleOffset;
    }

    public void setMissionName(String missionName) {
        this.missionName = missionName;
    }

    public void setPointLookup(Map<Integer, GeoPoint> pointLookup) {
        this.pointLookup = pointLookup;
    }

    /**
     * COURSE_ALIGNED sets headingMode to AUTO, the parallel and perpendicular angles switch to
     * per-waypoint headings, and VERTICAL_MODE and CIRCLE_MODE leave the headingMode set before.
     */
    public void setShootingAngle(ShootingAngle shootingAngle) {
        this.shootingAngle = shootingAngle;

        switch(shootingAngle) {
            case COURSE_ALIGNED:
                headingMode = RainbowWaypointMissionHeadingMode.AUTO;
                break;

            case PARALLEL_TO_MAIN_PATH:
            case PERPENDICULAR_TO_COURSE:
                headingMode = RainbowWaypointMissionHeadingMode.USING_WAYPOINT_HEADING;
        }

    }

    public void setPointSpacing(double spacing) {
        pointSpacing = spacing;
    }

    public void setFrontOverlap(double frontOverlap) {
        this.frontOverlap = frontOverlap;
    }

    // Sums the triangles fanned out from the first point, each sized by Heron's formula.
    public double computePolygonArea(Map<Integer, GeoPoint> points) {
        int polygonPoints = points.size();
        // Fewer than three vertices enclose nothing, and this returns before any point is read, so
        // an empty map gives 0.
        if (polygonPoints < 3) {
            return 0.0D;
        } else {
            double area = 0.0D;

            // Fans triangles (0, i, i+1) out from vertex 0; four vertices give (0, 1, 2) and (0,
            // 2, 3).
            for (int i = 1; i < polygonPoints - 1; ++i) {
                LatLng center = new LatLng(points.get(0).getLatitude(), points.get(0).getLongitude());
                LatLng pointA = new LatLng(points.get(i).getLatitude(), points.get(i).getLongitude());
                LatLng pointB = new LatLng(points.get(i + 1).getLatitude(), points.get(i + 1).getLongitude());
                double a = DistanceUtils.distance(center, pointA);
                double b = DistanceUtils.distance(pointA, pointB);
                double c = DistanceUtils.distance(center, pointB);
                // With s the half perimeter, sides 3, 4 and 5 give s = 6 and sqrt(6 * 3 * 2 * 1) =
                // 6.
                double halfPerimeter = (a + b + c) / 2.0D;
                area += Math.sqrt(halfPerimeter * (halfPerimeter - a) * (halfPerimeter - b) * (halfPerimeter - c));
            }

            // Rounded up to a whole number, so 12.1 becomes 13.
            area = Math.ceil(area);
            return area;
        }
    }

    public void setFlightSpeed(float flightSpeed) {
        autoFlightSpeed = flightSpeed;
    }

    /**
     * Empties the collections of the current route and restarts from the first waypoint with one
     * repeat; routes, pointLookup, flightRecords and the camera and speed settings are kept.
     * clear() acts on the stored object itself, so a collection passed in through a setter is
     * emptied for its other holders too.
     */
    public void reset() {
        waypoints.clear();
        indexedPoints.clear();
        pathSegments.clear();
        repeatTimes = 1;
        startIndex = 0;
    }

    public void setStartIndex(int i) {
        startIndex = i;
    }

    public Map<Integer, GeoPoint> getIndexedPoints() {
        return indexedPoints;
    }

    /**
     * put replaces a vertex already stored at that index; area and length code read by key, so the
     * insertion order of a new index does not matter to them.
     */
    public void putPoint(int index, GeoPoint point) {
        indexedPoints.put(index, point);
    }

    // One battery per started 30 minutes of flight, at least one.
    public int getBatteryCount(Activity activity) {
        // Whole minutes with leftover seconds dropped: 1799 seconds is 29 minutes.
        int minutes = (estimateRouteSeconds(activity) / 60);
        int batteriesRequired = minutes / 30;

        // Exact non-zero multiples of 30 keep the quotient, everything else rounds up: 60 minutes
        // gives 2, 95 gives 4, and 0 gives 1.
        if (minutes % 30 == 0 && batteriesRequired != 0) {

        } else ++batteriesRequired;

        return batteriesRequired;
    }

    public CaptureMode getCaptureMode() {
        return captureMode;
    }

    /**
     * The area is already rounded up, so the int cast drops no fraction.
     */
    public int getPolygonArea() {
        return (int) (computePolygonArea(indexedPoints));
    }

    public RainbowWaypointMissionFinishedAction getFinishedAction() {
        return finishedAction;
    }

    public double getAltitude() {
        return altitude;
    }

    public FlightCourseMode getFlightCourseMode() {
        return flightCourseMode;
    }

    public int computePathLength(Activity activity) {
        // With a single waypoint the loop below never runs either, so that also gives 0.
        if (waypoints.size() == 0) return 0;

        double totalLength = 0.0D;
        // i is advanced inside the body so each pass measures the leg from waypoint i to i + 1;
        // three waypoints give legs 1 to 2 and 2 to 3.
        for (int i = 1; i < waypoints.size(); ) {
            String label = WaypointLabels.waypointLabelWithContext(activity, i, 0);
            ++i;
            String label2 = WaypointLabels.waypointLabelWithContext(activity, i, 0);
            TileInfo wp1 = waypoints.get(label);
            TileInfo wp2 = waypoints.get(label2);
            float dist = DistanceUtils.distanceBetween(wp1.getLocation(), wp2.getLocation());
            // Two waypoints at the same ground spot are a vertical leg, so their height difference
            // counts instead of the zero distance.
            if (dist == 0.0F) {
                dist = Math.abs(wp1.getInfo().height - wp2.getInfo().height);
            }
            totalLength += (double) dist;
        }

        // The sum is rounded up: 250.2 gives 251.
        return (int) Math.ceil(totalLength);
    }

    /** Metres along the points keyed 0..n-1, in key order. */
    public double computePathLength(Map<Integer, GeoPoint> points) {
        double length = 0.0;
        for (int i = 1; i < points.size(); i++) {
            // An absent key on either end adds nothing for that leg: keys 0, 1 and 3 in a map of
            // size 3 count only the leg from 0 to 1.
            if (points.get(i - 1) != null && points.get(i) != null) {
                length += DistanceUtils.distance(points.get(i - 1), points.get(i));
            }
        }
        return length;
    }

    public List<List<IndexedPoint>> getRoutes() {
        return routes;
    }

    public int estimateRouteSeconds(Activity activity) {

        // Null when no location is known, and then passed on as null.
        GeoPoint currentLocation = RainbowApp.getCurrentLocation();
        if (currentLocation != null) {
            // Converted through CoordinateUtils before it reaches the estimator.
            currentLocation = CoordinateUtils.toAmapCoordinate(HelperApp.getAppContext(), currentLocation, StringDecoder.decode("", 244));
        }

        // Covers the stored waypoints from that location, at the auto flight speed, with the
        // repeat count and finish action.
        return MissionCalculator.estimateTotal(activity, getWaypoints(), currentLocation, autoFlightSpeed, repeatTimes, finishedAction);
    }

    public double getEstimatedEnergy() {
        return AppRepository.getInstance().getCaptureInterval(this);
    }

    public double getSideOverlap() {
        return sideOverlap;
    }

    public float getStartPitch() {
        return startPitch;
    }

    public List<IndexedPoint> getPathSegments() {
        return pathSegments;
    }

    public ArrayList<Double> getSegmentLengths() {
        return collectSegmentLengths(false);
    }

    /**
     * Closes a segment whenever the index changes and at the last entry: indexes [0, 0, 1, 1] give
     * [d(0,1), d(2,3)], where d(a,b) is the distance between entries a and b. With calcAltitude it
     * sums absolute altitude changes instead of ground distance; an empty list gives an empty
     * result and a one-point group gives 0.
     */
    public ArrayList<Double> collectSegmentLengths(boolean calcAltitude) {
        ArrayList<Double> lengths = new ArrayList<>();
        double segmentLength = 0.0F;

        for (int i = 0; i < pathSegments.size(); ++i) {
            // The last entry has no successor, so the running length is added here or the final
            // segment would be lost.
            if (i == pathSegments.size() - 1) {
                lengths.add(segmentLength);
            } else {
                IndexedPoint p1 = pathSegments.get(i);
                IndexedPoint p2 = pathSegments.get(i + 1);

                if (p1.index == p2.index) {
                    if (calcAltitude) {
                        segmentLength += Math.abs(p1.point.getAltitude() - p2.point.getAltitude());
                    } else {
                        LatLng p1Geo = new LatLng(p1.point.getLatitude(), p1.point.getLongitude());
                        LatLng p2Geo = new LatLng(p2.point.getLatitude(), p2.point.getLongitude());
                        segmentLength += DistanceUtils.distance(p1Geo, p2Geo);
                    }
                } else {
                    lengths.add(segmentLength);
                    segmentLength = 0.0F;
                }
            }
        }
        return lengths;
    }

    public double getYawOffset() {
        return yawOffset;
    }

    public int getCurrentRoute() {
        return currentRoute;
    }

    /**
     * Returns the stored map itself, like getIndexedPoints, getIndexedVertices and getVertexMap,
     * so edits through any of them change the outline used for the area.
     */
    public Map<Integer, GeoPoint> getVertices() {
        return indexedPoints;
    }

    public void setVertices(Map<Integer, GeoPoint> vertices) {
        indexedPoints = vertices;
    }

    public Map<Integer, GeoPoint> getIndexedVertices() {
        return indexedPoints;
    }

    public Map<Integer, GeoPoint> getVertexMap() {
        return indexedPoints;
    }

    /** The area's vertices, keyed 0..n-1 in outline order. */
    public void setWaypointMap(Map vertices) {
        indexedPoints = vertices;
    }

    public Map<String, TileInfo> getWaypointMap() {
        return waypoints;
    }

    public double getFlightAltitude() {
        return altitude;
    }

    public void setFlightAltitude(double altitude) {
        this.altitude = altitude;
    }

    public double getFrontOverlapRatio() {
        return frontOverlap;
    }

    public void setFrontOverlapRatio(double ratio) {
        frontOverlap = ratio;
    }

    public void setForwardOverlap(double ratio) {
        frontOverlap = ratio;
    }

    public double getSideOverlapRatio() {
        return sideOverlap;
    }

    public void setSideOverlapRatio(double ratio) {
        sideOverlap = ratio;
    }

    /** The direction of the flight lines, in degrees. */
    public double getMainCourseAngle() {
        return yawOffset;
    }

    public void setMainCourseAngle(double angle) {
        yawOffset = angle;
    }

    public double getBaseCourse() {
        return yawOffset;
    }

    public void setBaseCourse(double angle) {
        yawOffset = angle;
    }

    public float getGimbalPitch() {
        return startPitch;
    }

    /**
     * The double is narrowed to float.
     */
    public void setGimbalPitch(double pitch) {
        startPitch = (float) pitch;
    }

    public float gimbalSpeed = 0f;
    public double gimbalYaw = 0;

    public void setGimbalSpeed(float speed) {
        gimbalSpeed = speed;
    }

    public void setGimbalYaw(double yaw) {
        gimbalYaw = yaw;
    }

    public void setRecording(boolean recording) {
        // Stores the flag through the inherited setRecordVideo.
        setRecordVideo(recording);
    }

    public void setWaypointAt(int index, GeoPoint point) {
        putPoint(index, point);
    }

    /** Photo spacing (the interval the photos are taken at). */
    public void setSpacing(double spacing) {
        pointSpacing = spacing;
    }

    /** Seconds between two photos when shooting at equal time or distance. */
    public double getShutterInterval() {
        return pointSpacing;
    }

    public void setShutterInterval(double seconds) {
        pointSpacing = seconds;
    }

    public double getInterval() {
        return pointSpacing;
    }

    public double getCaptureInterval() {
        return pointSpacing;
    }

    public void setCaptureInterval(double seconds) {
        pointSpacing = seconds;
    }

    /** Metres between two photos along a line. */
    public double getFrontSpacing() {
        return AppRepository.getInstance().computeCaptureSpacingPerpendicular(this);
    }

    /** Metres between two lines. */
    public double getSideSpacing() {
        return AppRepository.getInstance().getCaptureInterval(this);
    }

    public double getMargin() {
        return margin;
    }

    public void setMargin(double margin) {
        this.margin = margin;
    }

    public boolean isCourseLocked() {
        return courseLocked;
    }

    public void setCourseLocked(boolean locked) {
        courseLocked = locked;
    }

    public boolean isWindResistant() {
        return windResistant;
    }

    public void setWindResistant(boolean windResistant) {
        this.windResistant = windResistant;
    }

    public boolean isSegmentEnabled() {
        return segmentEnabled;
    }

    public int getStartPointProgress() {
        return startPointProgress;
    }

    public void setStartPointProgress(int progress) {
        startPointProgress = progress;
    }

    public List<AreaPlanFlightRecord> getFlightRecords() {
        return flightRecords;
    }

    public void setFlightRecords(List<AreaPlanFlightRecord> records) {
        flightRecords = records;
    }

    public void setOutlinePoints(List records) {
        flightRecords = records;
    }

    public String getAreaName() {
        return missionName;
    }

    public double getSpeed() {
        return autoFlightSpeed;
    }

    public void setSpeed(double speed) {
        // Narrowed to float and stored in the same autoFlightSpeed that setFlightSpeed writes.
        autoFlightSpeed = (float) speed;
    }

    /** The gimbal pitch the route is shot at. */
    public float getHeading() {
        return startPitch;
    }

    public void setHeading(float pitch) {
        startPitch = pitch;
    }

    public double getForwardOverlap() {
        return frontOverlap;
    }

    /** The number of flight lines of the computed route. */
    public int getCourseCount() {
        return currentRoute;
    }

    public int getLayerCount() {
        return currentRoute;
    }

    public int getPhotoCount() {
        return getCaptureCount();
    }

    public int getCoverArea() {
        return getPolygonArea();
    }

    public int getFlightLength(Activity activity) {
        return computePathLength(activity);
    }

    public int getFlightTimeSeconds(Activity activity) {
        return estimateRouteSeconds(activity);
    }

    /**
     * Metres of the route flown from waypoint {@code index} (1-based) on. Each line has two
     * waypoints, so the count starts at line ceil((index - 1) / 2), as countCaptures does.
     */
    public int getRouteDistance(int index) {
        List<Double> lengths = getSegmentLengths();
        double total = 0;
        for (int j = Math.max(0, (int) Math.ceil((index - 1) / 2.0)); j < lengths.size(); j++) total += lengths.get(j);
        return (int) Math.ceil(total);
    }

    public int getRouteDuration(int index) {
        // Truncated: a distance of 100 at speed 6 gives 16, and a speed of 0 or less gives 0
        // without dividing.
        return autoFlightSpeed <= 0 ? 0 : (int) (getRouteDistance(index) / autoFlightSpeed);
    }

    public int computeAltitude(int currentAltitude) {
        // Before any waypoint exists the caller's altitude is kept; after that the planned
        // altitude is used, truncated, so 60.7 gives 60.
        return waypoints.isEmpty() ? currentAltitude : (int) altitude;
    }

    public int computeFlightTime(float speed) {
        double total = 0;
        for (Double length : getSegmentLengths()) total += length;
        // Divides by the given speed, not the stored one: a total of 300 at speed 4 gives 75, and
        // 0 or less gives 0.
        return speed <= 0 ? 0 : (int) (total / speed);
    }
}
