/*
 * Holds one waypoint: its coordinate, altitude, flight settings, and an ordered, mutable list of
 * actions to run there. Each constructor creates a fresh empty action list, so the add, insert and
 * remove methods work on a new instance without further setup.
 */
package com.example.base.dataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 航点类
 */
public class HtWaypoint {

    /**
     * Leaves coordinate null and numeric fields at zero, except cornerRadiusInMeters, which keeps
     * its initializer of -1.
     */
    public HtWaypoint(){
        this.waypointActions = new ArrayList<RainbowWaypointAction>();
    }

    public HtWaypoint(double latitude, double longitude, float altitude) {
        coordinate = new RainbowLocationCoordinate2D(latitude, longitude);
        this.altitude = altitude;
        this.waypointActions = new ArrayList<RainbowWaypointAction>();
    }

    public HtWaypoint(RainbowLatLng latLng, float altitude) {
        // latLng must be non-null; its altitude and heading are not copied, only latitude and
        // longitude.
        this(latLng.getLatitude(), latLng.getLongitude(), altitude);
    }

    // 航点对应动作
    public List<RainbowWaypointAction> waypointActions;

    // 航点经纬度
    public RainbowLocationCoordinate2D coordinate;

    // 航点高度
    public float altitude;
    // 航点速度
    public float speed;
    // 转弯模式
    public RainbowWaypointTurnMode turnMode;
    // 转弯半径, 不填默认为-1
    public float cornerRadiusInMeters = -1;
    // 航点偏航角
    public int heading;
    // 航点云台俯仰角
    public float gimbalPitch;

    // 添加action动作
    public void addAction(RainbowWaypointAction action) {
        waypointActions.add(action);
    }

    // 指定位置添加action动作
    public void insertAction(RainbowWaypointAction action, int index) {
        // index may range from 0 to size inclusive; later actions shift right by one.
        waypointActions.add(index, action);
    }

    // 删除某action动作
    public void removeAction(RainbowWaypointAction action) {
        // RainbowWaypointAction does not override equals, so this removes the first element that
        // is the same object, and does nothing if it is absent.
        waypointActions.remove(action);
    }

    // 删除某位置action动作
    public void removeActionAtIndex(int index) {
        // index must be from 0 to size - 1, and later actions shift left.
        waypointActions.remove(index);
    }

    // 删除所有action动作
    public void removeAllAction() {
        waypointActions.clear();
    }

}
