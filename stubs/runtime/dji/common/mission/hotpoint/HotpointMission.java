/*
 * Run-time stand-in for the SDK's hotpoint (orbit) mission (the provided jar's classes don't load
 * on a JVM): its settings and the aircraft's limits on them.
 */
package dji.common.mission.hotpoint;

import dji.common.error.DJIError;
import dji.common.model.LocationCoordinate2D;

public class HotpointMission {
    public static final double MAX_RADIUS = 500;
    public static final double MIN_RADIUS = 5;
    public static final double MAX_ALTITUDE = 500;
    public static final double MIN_ALTITUDE = 5;
    /** The fastest the aircraft flies round the circle, in m/s. */
    static final double MAX_SPEED = 15;

    private LocationCoordinate2D hotpoint;
    private double altitude;
    private double radius;
    private float angularVelocity;
    private boolean clockwise;
    private HotpointStartPoint startPoint = HotpointStartPoint.NEAREST;
    private HotpointHeading heading;

    public HotpointMission() {
    }

    public HotpointMission(LocationCoordinate2D hotpoint, double altitude, double radius, float angularVelocity,
            boolean clockwise, HotpointStartPoint startPoint, HotpointHeading heading) {
        this.hotpoint = hotpoint;
        this.altitude = altitude;
        this.radius = radius;
        this.angularVelocity = angularVelocity;
        this.clockwise = clockwise;
        this.startPoint = startPoint;
        this.heading = heading;
    }

    /** The highest angular velocity, in degrees a second, on a circle of this radius. */
    public static float maxAngularVelocity(double radius) {
        return (float) Math.toDegrees(MAX_SPEED / radius);
    }

    /** Null when the mission can fly, else what is wrong with it. */
    public DJIError checkParameters() {
        if (hotpoint == null || !hotpoint.isValid()) return DJIError.COMMON_PARAM_INVALID;
        if (radius < MIN_RADIUS || radius > MAX_RADIUS) return DJIError.COMMON_PARAM_INVALID;
        if (altitude < MIN_ALTITUDE || altitude > MAX_ALTITUDE) return DJIError.COMMON_PARAM_INVALID;
        if (angularVelocity <= 0 || angularVelocity > maxAngularVelocity(radius)) return DJIError.COMMON_PARAM_INVALID;
        return null;
    }

    public LocationCoordinate2D getHotpoint() {
        return hotpoint;
    }

    public void setHotpoint(LocationCoordinate2D hotpoint) {
        this.hotpoint = hotpoint;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public float getAngularVelocity() {
        return angularVelocity;
    }

    public void setAngularVelocity(float angularVelocity) {
        this.angularVelocity = angularVelocity;
    }

    public boolean isClockwise() {
        return clockwise;
    }

    public void setClockwise(boolean clockwise) {
        this.clockwise = clockwise;
    }

    public HotpointStartPoint getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(HotpointStartPoint startPoint) {
        this.startPoint = startPoint;
    }

    public HotpointHeading getHeading() {
        return heading;
    }

    public void setHeading(HotpointHeading heading) {
        this.heading = heading;
    }
}
