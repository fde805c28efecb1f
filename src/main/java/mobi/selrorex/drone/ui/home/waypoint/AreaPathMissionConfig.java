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

    public Map<String, TileInfo> waypoints = new LinkedHashMap<>();

    public Map<Integer, GeoPoint> indexedPoints = new LinkedHashMap<>();
    public Map<Integer, GeoPoint> pointLookup = new LinkedHashMap<>();
    public List<IndexedPoint> pathSegments = new ArrayList<>();
    public ShootingAngle shootingAngle = ShootingAngle.COURSE_ALIGNED;
    public CaptureMode captureMode = CaptureMode.HOVER_CAPTURE_AT_POINT;
    public FlightCourseMode flightCourseMode = FlightCourseMode.SCAN_MODE;
    public String missionName = "Mission";
    public double altitude = 60;
    public double sideOverlap = 0.8;
    public double frontOverlap = 0.8;
    public double yawOffset = 0;
    public double angleOffset = 0;
    public float startPitch = -90f;
    public float endPitch = -90f;
    public double pointSpacing = 3.0F;
    public int currentRoute = 0;
    public int startIndex = 0;
    public List<List<IndexedPoint>> routes = new ArrayList<>();

    public enum ShootingAngle {
        COURSE_ALIGNED(0), PARALLEL_TO_MAIN_PATH(1), PERPENDICULAR_TO_COURSE(2), VERTICAL_MODE(3), CIRCLE_MODE(4);
        private int value;

        ShootingAngle(int value) {
            this.value = value;
        }

        public static ShootingAngle[] allValues() {
            return new ShootingAngle[]{
                    COURSE_ALIGNED, PARALLEL_TO_MAIN_PATH, PERPENDICULAR_TO_COURSE, VERTICAL_MODE, CIRCLE_MODE
            };
        }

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

    public final int countAtEqualDistance() {
        int total = 0;
        for (Double len : getSegmentLengths()) {
            total = total + (int) (len / (getPointSpacing() * (double) getFlightSpeed())) + 2;
        }
        return total;
    }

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
        return AppRepository.getInstance().getCaptureSpacing(this);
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
        if (polygonPoints < 3) {
            return 0.0D;
        } else {
            double area = 0.0D;

            for (int i = 1; i < polygonPoints - 1; ++i) {
                LatLng center = new LatLng(points.get(0).getLatitude(), points.get(0).getLongitude());
                LatLng pointA = new LatLng(points.get(i).getLatitude(), points.get(i).getLongitude());
                LatLng pointB = new LatLng(points.get(i + 1).getLatitude(), points.get(i + 1).getLongitude());
                double a = DistanceUtils.distance(center, pointA);
                double b = DistanceUtils.distance(pointA, pointB);
                double c = DistanceUtils.distance(center, pointB);
                double halfPerimeter = (a + b + c) / 2.0D;
                area += Math.sqrt(halfPerimeter * (halfPerimeter - a) * (halfPerimeter - b) * (halfPerimeter - c));
            }

            area = Math.ceil(area);
            return area;
        }
    }

    public void setFlightSpeed(float flightSpeed) {
        autoFlightSpeed = flightSpeed;
    }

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

    public void putPoint(int index, GeoPoint point) {
        indexedPoints.put(index, point);
    }

    // One battery per started 30 minutes of flight, at least one.
    public int getBatteryCount(Activity activity) {
        int minutes = (estimateRouteSeconds(activity) / 60);
        int batteriesRequired = minutes / 30;

        if (minutes % 30 == 0 && batteriesRequired != 0) {

        } else ++batteriesRequired;

        return batteriesRequired;
    }

    public CaptureMode getCaptureMode() {
        return captureMode;
    }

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
        if (waypoints.size() == 0) return 0;

        double totalLength = 0.0D;
        for (int i = 1; i < waypoints.size(); ) {
            String label = WaypointLabels.waypointLabelWithContext(activity, i, 0);
            ++i;
            String label2 = WaypointLabels.waypointLabelWithContext(activity, i, 0);
            TileInfo wp1 = waypoints.get(label);
            TileInfo wp2 = waypoints.get(label2);
            float dist = DistanceUtils.distanceBetween(wp1.getLocation(), wp2.getLocation());
            if (dist == 0.0F) {
                dist = Math.abs(wp1.getInfo().value - wp2.getInfo().value);
            }
            totalLength += (double) dist;
        }

        return (int) Math.ceil(totalLength);
    }

    public List<List<IndexedPoint>> getRoutes() {
        return routes;
    }

    public int estimateRouteSeconds(Activity activity) {

        GeoPoint currentLocation = RainbowApp.getCurrentLocation();
        if (currentLocation != null) {
            currentLocation = CoordinateUtils.toAmapCoordinate(HelperApp.getAppContext(), currentLocation, StringDecoder.decode("", 244));
        }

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

    public ArrayList<Double> collectSegmentLengths(boolean calcAltitude) {
        ArrayList<Double> lengths = new ArrayList<>();
        double segmentLength = 0.0F;

        for (int i = 0; i < pathSegments.size(); ++i) {
            if (i == pathSegments.size() - 1) {
                lengths.add(segmentLength);
            } else {
                IndexedPoint p1 = pathSegments.get(i);
                IndexedPoint p2 = pathSegments.get(i + 1);

                if (p1.routeId == p2.routeId) {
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
}
