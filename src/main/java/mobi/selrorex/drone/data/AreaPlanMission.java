/*
 * Holds the settings of an area survey flight: the polygon vertices, an outline list, route
 * indices, camera and course modes, altitude, gimbal pitch, repeat count and resume state, and
 * reports the area-plan mission type. It extends BaseAreaMission but keeps gimbal pitch in its own
 * pitchAngle field, so the overridden getGimbalPitch and setGimbalPitch never touch the parent's
 * gimbalPitch. Its location is the first vertex of points. writeToParcel is inherited unchanged,
 * so a Parcel carries only the base-class fields.
 */
package mobi.selrorex.drone.data;

import java.util.List;

import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.ui.home.waypoint.AreaPathMissionConfig;

import unnamed.GeoPoint;

public class AreaPlanMission extends BaseAreaMission {

    public List<GeoPoint> points;
    /**
     * Raw List, unlike points, so its element type is not fixed here and readers must cast what
     * they take out.
     */
    public List outlinePoints;
    public int[] routeIndices;
    public AreaPathMissionConfig.ShootingAngle shootingAngle;
    public AreaPathMissionConfig.CaptureMode captureMode;
    public AreaPathMissionConfig.FlightCourseMode flightCourseMode;
    public int resumeFlyRoute;
    /**
     * Backs the overridden gimbal-pitch getter and setter below; BaseAreaMission.writeToParcel
     * writes the parent's gimbalPitch field, not this one.
     */
    public float pitchAngle;
    /**
     * A new mission starts at -90 here; this is kept apart from pitchAngle and changes only
     * through setFirstGimbalPitch.
     */
    public float firstGimbalPitch = -90;

    public double flightAltitude;
    /**
     * -1 means no waypoint index recorded yet; the overridden accessors below use this field, so
     * BaseCommonMission's own lastMissionWayointIndex, which is the one parceled, is left alone.
     */
    public int lastWaypointIndex = -1;
    /**
     * Starts at 1; nothing in this class changes it except direct field assignment.
     */
    public int repeatCount = 1;

    @Override
    public LocalMissionManager.MissionType getType() {
        return LocalMissionManager.MissionType.AREA_PLAN_MISSION;
    }

    public List<GeoPoint> getPoints() {
        return this.points;
    }

    public AreaPathMissionConfig.CaptureMode getCaptureMode() {
        return this.captureMode;
    }

    public AreaPathMissionConfig.FlightCourseMode getFlightCourseMode() {
        return this.flightCourseMode;
    }

    public List getOutlinePoints() {
        return this.outlinePoints;
    }

    public int[] getRouteIndices() {
        return this.routeIndices;
    }

    public AreaPathMissionConfig.ShootingAngle getShootingAngle() {
        return this.shootingAngle;
    }

    /**
     * Accepts a raw List, so any element type gets in; getLocationPoint casts element 0 to
     * GeoPoint and throws ClassCastException if it is something else.
     */
    public void setPoints(List points) {
        this.points = points;
    }

    public void setCaptureMode(AreaPathMissionConfig.CaptureMode captureMode) {
        this.captureMode = captureMode;
    }

    public void setFlightCourseMode(AreaPathMissionConfig.FlightCourseMode flightCourseMode) {
        this.flightCourseMode = flightCourseMode;
    }

    public void setOutlinePoints(List outlinePoints) {
        this.outlinePoints = outlinePoints;
    }

    public void setRouteIndices(int[] routeIndices) {
        this.routeIndices = routeIndices;
    }

    public void setShootingAngle(AreaPathMissionConfig.ShootingAngle shootingAngle) {
        this.shootingAngle = shootingAngle;
    }

    public float getFirstGimbalPitch() {
        return this.firstGimbalPitch;
    }

    public void setFirstGimbalPitch(float firstGimbalPitch) {
        this.firstGimbalPitch = firstGimbalPitch;
    }

    public double getFlightAltitude() {
        return this.flightAltitude;
    }

    public void setFlightAltitude(double flightAltitude) {
        this.flightAltitude = flightAltitude;
    }

    @Override
    public float getFlightSpeed() {
        return this.flightSpeed;
    }

    @Override
    public void setFlightSpeed(float flightSpeed) {
        this.flightSpeed = flightSpeed;
    }

    @Override
    public float getGimbalPitch() {
        return this.pitchAngle;
    }

    @Override
    public void setGimbalPitch(float pitchAngle) {
        this.pitchAngle = pitchAngle;
    }

    @Override
    public int getLastMissionWayointIndex() {
        return lastWaypointIndex;
    }

    @Override
    public void setLastMissionWayointIndex(int waypointIndex) {
        this.lastWaypointIndex = waypointIndex;
    }

    @Override
    public GeoPoint getLocationPoint() {
        // Null list or no vertices gives null; otherwise the first vertex, e.g. points [A, B, C]
        // gives A.
        if (this.points != null && this.points.size() > 0) {
            return (GeoPoint) this.points.get(0);
        }
        return null;
    }

    public int getResumeFlyRoute() {
        return this.resumeFlyRoute;
    }

    public void setResumeFlyRoute(int resumeFlyRoute) {
        this.resumeFlyRoute = resumeFlyRoute;
    }
}
