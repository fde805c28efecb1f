/*
 * Holds the settings of a waypoint mission: the waypoint list, the camera focus points, and the
 * finish, heading, flight-path and pitch modes. It adds these to the shared mission base class.
 * The start index is not stored here; getStartIndex and setStartIndex pass through to the base
 * class's start point. getLocationPoint picks one coordinate to stand for the whole mission, and
 * getType tags the object as a waypoint mission.
 */
package mobi.selrorex.drone.data;

import com.example.base.dataModel.RainbowWaypointMissionFinishedAction;
import com.example.base.dataModel.RainbowWaypointMissionFlightPathMode;
import com.example.base.dataModel.RainbowWaypointMissionHeadingMode;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.ui.home.waypoint.WaypointMissionPitchMode;

import unnamed.GeoPoint;
import unnamed.TileInfo;

public class WaypointMission extends BaseCommonMission{

    /**
     * 航点任务航点列表
     */
    public List<TileInfo> waypoints;

    /**
     * 拍照FocusPoint列表
     */
    public List<CameraFocusPoint> focusPoints;

    /**
     * 航点任务结束状态
     */
    public RainbowWaypointMissionFinishedAction finishedAction;

    /**
     * 航点任务航头模式
     */
    public RainbowWaypointMissionHeadingMode headingMode;

    /**
     * 航点任务飞行路径模式
     */
    public RainbowWaypointMissionFlightPathMode flightPathMode;

    /**
     * 俯仰角模式
     */
    public WaypointMissionPitchMode pitchMode;

    /**
     * Returns a raw List, matching the raw parameter of setFocusPoints, so callers get no element
     * type from this getter.
     */
    public List getFocusPoints() {
        return focusPoints;
    }

    public RainbowWaypointMissionFinishedAction getFinishedAction2() {
        return finishedAction;
    }

    public RainbowWaypointMissionHeadingMode getHeadingMode() {
        return headingMode;
    }

    public RainbowWaypointMissionFlightPathMode getFlightPathMode() {
        return flightPathMode;
    }

    public WaypointMissionPitchMode getPitchMode() {
        return pitchMode;
    }

    /**
     * Reads the base class's start point, so this index and getStart_point always agree.
     */
    public int getStartIndex() {
        return getStart_point();
    }

    public List<TileInfo> getWaypoints() {
        return waypoints;
    }

    /**
     * Returns null when both lists are null or empty.
     */
    @Override
    public GeoPoint getLocationPoint() {
        // When both lists have entries, the waypoint branch runs second and overwrites this. For
        // example, focus point (10, 20) and first waypoint (30, 40) give (30, 40). The first focus
        // point is only used when there are no waypoints.
        GeoPoint geoPoint = null;
        if (focusPoints != null && focusPoints.size() > 0) {
            LatLng latLng = focusPoints.get(0).latLng;
            geoPoint = new GeoPoint(latLng.latitude, latLng.longitude);
        }
        if (waypoints != null && waypoints.size() > 0) {
            TileInfo tileInfo = waypoints.get(0);
            geoPoint = new GeoPoint(tileInfo.getLatitude(), tileInfo.getLongitude());
        }
        return geoPoint;
    }

    @Override
    public LocalMissionManager.MissionType getType() {
        return LocalMissionManager.MissionType.WAYPOINT_MISSION;
    }

    /**
     * Stores the raw list as given, so element types are not checked here; getLocationPoint later
     * reads each element's latLng field.
     */
    public void setFocusPoints(List list) {
        this.focusPoints = list;
    }

    public void setFinishedAction2(RainbowWaypointMissionFinishedAction finishedAction) {
        this.finishedAction = finishedAction;
    }

    public void setHeadingMode(RainbowWaypointMissionHeadingMode headingMode) {
        this.headingMode = headingMode;
    }

    public void setFlightPathMode(RainbowWaypointMissionFlightPathMode flightPathMode) {
        this.flightPathMode = flightPathMode;
    }

    public void setPitchMode(WaypointMissionPitchMode pitchMode) {
        this.pitchMode = pitchMode;
    }

    /**
     * Writes through to the base class start point rather than to a field of this class.
     */
    public void setStartIndex(int start_point_index) {
        setStart_point(start_point_index);
    }

    /**
     * Takes a raw List and assigns it to the TileInfo-typed field without a check;
     * getLocationPoint and getWaypoints assume TileInfo elements.
     */
    public void setWaypoints(List waypoints) {
        this.waypoints = waypoints;
    }
}
