/*
 * Holds a mission fetched from the cloud as raw JSON strings, along with fields parsed from those
 * strings. restoreFromJson reads the stored strings and parses the nested webMission JSON into the
 * name, ids, route type, shutter interval, capture mode and coordinate type. toJson writes back
 * only the strings and the last index, so those parsed fields are rebuilt on every restore.
 * fillMission turns a waypoint JSON into flight settings and two name-keyed maps. It also reads
 * the shutter interval, capture mode and coordinate type that restoreFromJson sets, so
 * restoreFromJson must run first for those values to be filled.
 */
package unnamed;

import android.content.Context;

import com.example.base.dataModel.RainbowWaypointActionType;
import com.example.base.dataModel.RainbowWaypointMissionFinishedAction;
import com.example.base.dataModel.RainbowWaypointMissionFlightPathMode;
import com.example.base.dataModel.RainbowWaypointMissionHeadingMode;

import java.util.Map;

import mobi.selrorex.drone.data.CameraFocusPoint;
import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.ui.home.waypoint.AreaPathMissionConfig;
import mobi.selrorex.drone.ui.home.waypoint.CaptureMissionConfig;
import mobi.selrorex.drone.ui.home.waypoint.WaypointMissionPitchMode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudMission implements MissionSource {
    public String webMission = "";// 整个任务
    public String webScanLine = "";// 测绘路线
    public String webWaypoints = "";// 航点航线

    public String name = "";
    public String userId = "";
    public String missionId;
    public int missionType;
    /**
     * -1 means no waypoint index has been recorded. restoreFromJson also falls back to -1 when the
     * key is absent.
     */
    public int lastMissionIndex = -1;
    public String missionTime;

    public int routeType;
    public double shutterInterval;
    public AreaPathMissionConfig.CaptureMode captureMode;
    public String coordinateType = "";

    @Override
    public String getCoverPath() {
        return null;
    }

    @Override
    public GeoPoint getLocationPoint() {
        return null;
    }

    @Override
    public String getMissionLocation() {
        return null;
    }

    @Override
    public String getMissionTime() {
        return missionTime;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getSource() {
        return "cloud";
    }

    public void setWebWaypoints(String missionString) {
        this.webWaypoints = missionString;
    }

    /**
     * Overwrites the fields of settings, then clears and refills both maps from the "Data" object.
     * settings must be a CaptureMissionConfig or the casts throw ClassCastException. webWaypoints
     * is stored before parsing starts. On a JSONException the parse stops, leaving settings only
     * partly overwritten and both maps empty, so the caller finds no waypoints to fly.
     */
    public void fillMission(String missionString, WaypointSettings settings, Context context, Map<String, TileInfo> gridWaypointInfo, Map<String, CameraFocusPoint> waypointInfo, String locationSystem) {
        try {
            setWebWaypoints(missionString);
            JSONObject data = new JSONObject(missionString).getJSONObject("Data");

            settings.maxFlightSpeed = data.getLong("toStartPointSpeed");
            // Enum values are picked by ordinal, so path_mode 0 selects the first constant. An
            // out-of-range index throws ArrayIndexOutOfBoundsException, which the JSONException
            // handler does not catch, so the maps are not cleared in that case.
            settings.flightPathMode = RainbowWaypointMissionFlightPathMode.values()[data.getInt("path_mode")];
            settings.repeatTimes = data.getInt("start_point");
            settings.pitchMode = WaypointMissionPitchMode.values()[data.getInt("pitch_mode")];
            settings.headingMode = RainbowWaypointMissionHeadingMode.values()[data.getInt("heading_mode")];
            settings.autoFlightSpeed = data.getLong("speed");
            settings.finishedAction = RainbowWaypointMissionFinishedAction.values()[data.getInt("finish_action")];

            ((CaptureMissionConfig) settings).setInterval(getShutterInterval());
            ((CaptureMissionConfig) settings).setCaptureMode(getCaptureMode());
            gridWaypointInfo.clear();

            waypointInfo.clear();
            JSONArray array0 = data.getJSONArray("way_point");
            for (int idx = 0; idx < array0.length(); idx++) {
                JSONObject wayPoint = array0.getJSONObject(idx);
                // number counts the tiles already stored in the just-cleared map, so the first
                // waypoint gets 1 and the second gets 2. That number is used for both the map key
                // label and the tile.
                int number = gridWaypointInfo.size() + 1;
                String wayPointName = getLocalizedLabel(context, number);
                // Coordinates are converted from this mission's coordinate type into the caller's
                // locationSystem. The altitude is read as a long, so 35.6 becomes 35.
                Waypoint2 waypoint = new Waypoint2(CoordinateUtils.convertCoordinate(getCoordinateType(), locationSystem, new GeoPoint(wayPoint.getDouble("latitude"), wayPoint.getDouble("longitude"))), wayPoint.getLong("altitude"));

                TileInfo tile = new TileInfo(waypoint, false, number);
                // The stored camera point index is shifted by one, so a 0 in the JSON becomes 1.
                tile.setCameraPoint(wayPoint.getInt("camera_point") + 1);

                tile.getParams().heading = wayPoint.getInt("heading");
                tile.getParams().gimbalPitch = wayPoint.getLong("gimbal_pitch");
                tile.getParams().radius = wayPoint.getLong("radius");

                // getJSONArray throws when "actions" is missing, which ends the parse and empties
                // both maps. An empty array simply adds no actions.
                JSONArray array = wayPoint.getJSONArray("actions");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject actionObject = array.getJSONObject(i);
                        tile.getParams().addAction(new WaypointActionEntry(RainbowWaypointActionType.values()[actionObject.getInt("action")], actionObject.getInt("action_param")));
                    }
                }
                gridWaypointInfo.put(wayPointName, tile);
            }

            JSONArray array1 = data.getJSONArray("camera_point");
            int number = 0;

            while (number < array1.length()) {
                JSONObject point = array1.getJSONObject(number);
                double latitude = point.getDouble("latitude");
                double longitude = point.getDouble("longitude");
                // The counter is incremented before naming, so names are 1-based while the array
                // index stays 0-based: the point at index 0 is named with 1.
                number++;
                String pointName = getLocalizedName(context, number);
                CameraFocusPoint waypoint = CameraFocusPoint.fromLocation(CoordinateUtils.convertCoordinate(getCoordinateType(), locationSystem, new GeoPoint(latitude, longitude)), pointName);
                // The cast truncates, so an altitude of 50.9 is stored as 50.
                waypoint.altitude = (int) point.getDouble("altitude");
                waypointInfo.put(pointName, waypoint);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            gridWaypointInfo.clear();
            waypointInfo.clear();
        }

    }

    public FlightPlan buildMission(String script) {
        // The script is kept as webScanLine, which toJson persists, and is also wrapped in a new
        // flight plan.
        setWebScanLine(script);
        return new FlightPlan(script);
    }

    /**
     * webMission is required and is itself a JSON string: userId, missionId and missionType sit at
     * its top level, and the remaining fields sit under "data". Any exception, including a bad
     * captureMode ordinal, is printed and stops the parse, leaving only the fields set before it.
     */
    public void restoreFromJson(String jsonString) {
        JSONObject cloudJson;
        try {
            cloudJson = new JSONObject(jsonString);
            String cloudWebMission = cloudJson.getString("webMission");
            setWebMission(cloudWebMission);

            if (cloudJson.has("webScanLine")) {
                setWebScanLine(cloudJson.getString("webScanLine"));
            }

            if (cloudJson.has("webWaypoints")) {
                setWebWaypoints(cloudJson.getString("webWaypoints"));
            }

            // This key spelling must stay identical to the one toJson writes, or the index is lost
            // on every round trip.
            if (cloudJson.has("lastMissionWayointIndex")) {
                setLastMissionIndex(cloudJson.getInt("lastMissionWayointIndex"));
            } else {
                setLastMissionIndex(-1);
            }

            // 填充参数
            JSONObject webMissionJson = new JSONObject(cloudWebMission);
            setUserId(webMissionJson.getString("userId"));
            setMissionId(webMissionJson.getString("missionId"));
            setMissionType(webMissionJson.getInt("missionType"));

            JSONObject dataJson = webMissionJson.getJSONObject("data");
            setName(dataJson.getString("name"));
            setMissionTime(dataJson.getString("time"));
            setRouteType(dataJson.getInt("route_type"));
            setShutterInterval(dataJson.getDouble("shutterIntv"));
            setCaptureMode(AreaPathMissionConfig.CaptureMode.values()[dataJson.getInt("captureMode")]);
            setCoordinateType(dataJson.getString("coordinateType"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Persists only what restoreFromJson needs, since the parsed fields are derived again from
     * webMission. Returns an empty string if building the JSON fails.
     */
    public String toJson() {
        try {
            JSONObject json = new JSONObject();

            json.put("webMission", getWebMission());
            json.put("webScanLine", getWebScanLine());
            json.put("webWaypoints", getWebWaypoints());
            json.put("lastMissionWayointIndex", getLastMissionIndex());
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取 waypoint 序号
     */
    public int getLastMissionIndex() {
        return lastMissionIndex;
    }

    public void setLastMissionIndex(int lastMissionIndex) {
        this.lastMissionIndex = lastMissionIndex;
    }

    public String getWebScanLine() {
        return webScanLine;
    }

    public void setWebScanLine(String webScanLine) {
        this.webScanLine = webScanLine;
    }

    /**
     * Labels waypoint tiles in fillMission. getLocalizedName, which passes 1 instead of 0, labels
     * camera points.
     */
    public String getLocalizedLabel(Context context, int index) {
        return WaypointLabels.waypointLabelWithContext(context,index,  0);
    }

    public final String getLocalizedName(Context context, int index) {
        return WaypointLabels.waypointLabelWithContext(context,index,  1);
    }

    public double getShutterInterval() {
        return shutterInterval;
    }

    public void setShutterInterval(double shutterInterval) {
        this.shutterInterval = shutterInterval;
    }

    /**
     * Derived from routeType, which is read from route_type, not from the missionType field.
     */
    public LocalMissionManager.MissionType getMissionType() {
        return LocalMissionManager.MissionType.getMissionType(this.routeType);
    }

    public AreaPathMissionConfig.CaptureMode getCaptureMode() {
        return captureMode;
    }

    public void setCaptureMode(AreaPathMissionConfig.CaptureMode captureMode) {
        this.captureMode = captureMode;
    }

    public String getCoordinateType() {
        return coordinateType;
    }

    public void setCoordinateType(String coordinateType) {
        this.coordinateType = coordinateType;
    }

    /**
     * Sets routeType, which getMissionType maps to a mission type.
     */
    public void setRouteType(int missionType) {
        this.routeType = missionType;
    }

    public void setMissionTime(String missionTime) {
        this.missionTime = missionTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMissionId(String missionId) {
        this.missionId = missionId;
    }

    public void setMissionType(int missionType) {
        this.missionType = missionType;
    }

    public String getWebMission() {
        return webMission;
    }

    public void setWebMission(String webMission) {
        this.webMission = webMission;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWebWaypoints() {
        return webWaypoints;
    }
}
