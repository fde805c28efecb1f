/*
 * Holds the settings for a route that circles a center point: radius, stored spacing, repeat
 * count, speed, altitude range, start angle and shooting angle, on top of the area-path
 * configuration. The constructor fixes the heading, shooting angle and heading mode, then sets
 * hover capture, whose override ties the flight path mode to the capture mode. For timed and
 * distance capture the waypoint count comes from circle geometry; otherwise it is the size of the
 * stored waypoint list. The capture spacing and interval are computed by AppRepository from this
 * object.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import com.example.base.dataModel.RainbowWaypointMissionFlightPathMode;
import com.example.base.dataModel.RainbowWaypointMissionHeadingMode;

import unnamed.AppRepository;
import unnamed.GeoPoint;

/**
 * Mission configuration for circling around an area.
 */
public class SurroundMissionConfig extends AreaPathMissionConfig {
    public GeoPoint area;

    public double radius = 100;
    public double spacing = 50;
    public int repeatCount = 0;
    public boolean loop = true;
    public double speed = 10.0;
    public double altitude = 50.0;
    /** Radius of the building the surround route circles, inside the flight radius. */
    public double buildingRadius;
    /** The bottom layer's altitude; the top one is altitude. */
    public double minAltitude;
    /** Angle on the circle, in degrees, where the route starts. */
    public int startAngle;
    /**
     * The constructor replaces this default with CIRCLE_MODE, since field initializers run before
     * the constructor body.
     */
    public ShootingAngle shootingAngle = ShootingAngle.COURSE_ALIGNED;



    public SurroundMissionConfig() {
        super();
        setHeading(0f);
        setShootingAngle(ShootingAngle.CIRCLE_MODE);
        headingMode = RainbowWaypointMissionHeadingMode.USING_WAYPOINT_HEADING;
        // setCaptureMode below sets this again; any flight path mode assigned before that call is
        // overwritten by the capture-mode rule.
        flightPathMode = RainbowWaypointMissionFlightPathMode.NORMAL;
        setCaptureMode(CaptureMode.HOVER_CAPTURE_AT_POINT);
    }

    /**
     * The local spacing here is getCalculatedSpacing(), not the spacing field: the circumference
     * over it, truncated, plus 1 gives the points per circle, multiplied by the number of layers.
     */
    private int computePointCount() {
        // circumference of the circle
        double circleRadian = 2 * Math.PI * radius;

        // distance between two capture points
        double spacing = getCalculatedSpacing();

        // points on one circle
        int groupPtCount = (int) (circleRadian/spacing) + 1;
        // With radius 100 the circumference is about 628.3; at a calculated spacing of 50 that is
        // 12.57, truncated to 12, plus 1 gives 13 points per circle, and with 3 courses the total
        // is 39.
        return groupPtCount * getCourseCount();
    }


    public double getSpacing() {
        return spacing;
    }

    public void setSpacing(double spacing) {
        this.spacing = spacing;
    }


    @Override
    public int getWaypointCount () {
        int waypointCount = 0;

        // Only timed and distance capture use the computed count; hover and any other mode report
        // the stored waypoint list's size, so the two counts can differ for the same circle.
        switch (getCaptureMode()) {
            case CAPTURE_AT_EQUAL_TIME_INTERVAL:
            case CAPTURE_AT_EQUAL_DIST_INTERVAL:{
                waypointCount = computePointCount();
                break;
            }
            case HOVER_CAPTURE_AT_POINT: {
                waypointCount = getWaypoints().size();
                break;
            }
            default:
                waypointCount = getWaypoints().size();
        }
        return waypointCount;
    }

    public double getCalculatedSpacing() {
        // Computed by AppRepository from this object on each call; nothing is stored here.
        return AppRepository.getInstance().computeSpacingWidth(this);
    }

    @Override
    public double getCaptureInterval() {
        return AppRepository.getInstance().computeCaptureSpacing(this);
    }

    /** Does nothing for this mission type. */
    public void updateShootingAngle(ShootingAngle shootingAngle) {}

    @Override
    public void reset() {
        super.reset();
        // area returns to null, as it starts, so callers of getArea must handle a missing center
        // after a reset.
        area = null;
    }

    public GeoPoint getArea() {
        return area;
    }

    public void setArea(GeoPoint area) {
        this.area = area;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    /** The top layer's altitude. */
    public double getMaxAltitude() {
        // Returns the same altitude field as getAltitude; there is no separate top-layer value.
        return altitude;
    }

    public double getSpeed() {
        return speed;
    }

    public double getBuildingRadius() {
        return buildingRadius;
    }

    public void setBuildingRadius(double buildingRadius) {
        this.buildingRadius = buildingRadius;
    }

    public double getMinAltitude() {
        return minAltitude;
    }

    public void setMinAltitude(double minAltitude) {
        this.minAltitude = minAltitude;
    }

    public int getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setShootingAngle(ShootingAngle shootingAngle) {
        this.shootingAngle = shootingAngle;
    }

    @Override
    public void setCaptureMode(CaptureMode captureMode) {
        super.setCaptureMode(captureMode);
        // Hover capture flies a NORMAL path; timed, distance and any other mode switch to CURVED.
        // The superclass setter runs first, so the new mode is already stored when flightPathMode
        // changes.
        if (captureMode == CaptureMode.HOVER_CAPTURE_AT_POINT) {
            flightPathMode = RainbowWaypointMissionFlightPathMode.NORMAL;
        } else {
            flightPathMode = RainbowWaypointMissionFlightPathMode.CURVED;
        }
    }
}
