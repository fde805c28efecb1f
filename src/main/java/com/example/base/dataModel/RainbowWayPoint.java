/*
 * Wraps an HtWaypoint with route-planning state: distance to the next point, speed, curve flags,
 * raw index, camera marker, position and a calculate flag. The coordinate accessors read through
 * the wrapped waypoint and fall back to 0 or null when the waypoint or its coordinate is missing.
 * containsActionType scans the wrapped waypoint's action list for a given type.
 */
package com.example.base.dataModel;

import java.util.List;

public class RainbowWayPoint {
    /**
     * 航点距离
     */
    private float distanceNext;
    /**
     * 是否需要自动匹配
     */
    private boolean isNeedAutoMatch = true;
    /**
     * 航点速度
     */
    private float speed = -1;
    /**
     * 曲线低速
     */
    public static final float CURVE_LOW_SPEED = 6.0f;
    private boolean isCurveStart = false;
    private boolean isCurveCenter = false;
    /**
     * Stays -1 until setRawWaypointIndex is called, because the constructor does not set it.
     */
    private int rawWaypointIndex = -1;
    // 相机动作点标记
    private int cameraPoint;
    private float curveYaw = 0f;

    /**
     * 航点位置
     */
    private int position;
    private boolean isCalculate;
    private HtWaypoint waypoint;

    /**
     * waypoint may be null for the coordinate getters. containsActionType reads
     * waypoint.waypointActions without a null check, so it needs a non-null waypoint.
     */
    public RainbowWayPoint(HtWaypoint waypoint, boolean isCalculate, int position) {
        this.waypoint = waypoint;
        this.isCalculate = isCalculate;
        this.position = position;
        distanceNext = 0;
    }

    /**
     * Does a linear scan that compares types by reference and returns on the first match. It
     * returns false for a null or empty list.
     */
    public boolean containsActionType(RainbowWaypointActionType actionType) {
        List<RainbowWaypointAction> actions = waypoint.waypointActions;

        if (actions == null || actions.size() <= 0)
            return false;

        for (RainbowWaypointAction action : waypoint.waypointActions) {
            if (action.actionType == actionType) {
                return true;
            }
        }

        return false;

    }

    public int getCameraPoint() {
        return cameraPoint;
    }

    public void setCameraPoint(int cameraPoint) {
        this.cameraPoint = cameraPoint;
    }

    public float getCurveYaw() {
        return curveYaw;
    }

    public void setCurveYaw(float curveYaw) {
        this.curveYaw = curveYaw;
    }

    /**
     * Returns distanceNext, which the constructor sets to 0 until setDistance is called.
     */
    public float getDistance() {
        return distanceNext;
    }

    public void setDistance(float distance) {
        this.distanceNext = distance;
    }

    /**
     * A result of 0 may mean there is no waypoint or coordinate, since the fallback equals a real
     * latitude of 0. getLongitude behaves the same way.
     */
    public double getLatitude() {
        double lat = 0;
        if (waypoint != null && waypoint.coordinate != null) {
            lat = waypoint.coordinate.getLatitude();
        }
        return lat;
    }

    public double getLongitude() {
        double log = 0;
        if (waypoint != null && waypoint.coordinate != null) {
            log = waypoint.coordinate.getLongitude();
        }
        return log;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getRawWaypointIndex() {
        return rawWaypointIndex;
    }

    public void setRawWaypointIndex(int rawWaypointIndex) {
        this.rawWaypointIndex = rawWaypointIndex;
    }

    /**
     * Returns -1 until setSpeed is called.
     */
    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public HtWaypoint getWaypoint() {
        return waypoint;
    }

    /**
     * Swapping the waypoint changes what the coordinate getters and containsActionType read, but
     * position and the other fields are left as they were.
     */
    public void setWaypoint(HtWaypoint waypoint) {
        this.waypoint = waypoint;
    }

    public boolean isCalculate() {
        return isCalculate;
    }

    public void setCalculate(boolean isCalculate) {
        this.isCalculate = isCalculate;
    }

    public boolean isCurveCenter() {
        return isCurveCenter;
    }

    public void setCurveCenter(boolean isCurveCenter) {
        this.isCurveCenter = isCurveCenter;
    }

    public boolean isCurveStart() {
        return isCurveStart;
    }

    public void setCurveStart(boolean isCurveStart) {
        this.isCurveStart = isCurveStart;
    }

    public boolean isNeedAutoMatch() {
        return isNeedAutoMatch;
    }

    public void setNeedAutoMatch(boolean isNeedAutoMatch) {
        this.isNeedAutoMatch = isNeedAutoMatch;
    }

    /**
     * Unlike getLatitude, this returns null when the coordinate is missing. Each call builds a new
     * RainbowLatLng whose altitude and heading are 0, because the waypoint's altitude is not
     * passed in.
     */
    public RainbowLatLng getWaypointRainbowLatLng() {

        if (this.getWaypoint() != null && this.getWaypoint().coordinate != null) {

            RainbowLatLng mLatLng = new RainbowLatLng(this.getWaypoint().coordinate.getLatitude(), this.getWaypoint().coordinate.getLongitude());
            return mLatLng;
        }
        return null;
    }
}
