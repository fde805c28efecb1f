/*
 * Parses a flight-plan JSON response into summary counts, a list of GeoPoint waypoints and the
 * name of their coordinate system. It can then convert those waypoints in place to another system.
 * The constructor reads everything from the "Data" object. convertWaypoints rewrites the shared
 * waypoints list and records the new system, so a later call converts from that one.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightPlan {
    public int waypointCount;
    public int flightLength;
    public int mainCourseCount;
    public int coverArea;
    public int flightTimeEst;
    public int photoEst;
    public int batteryCount;
    public int frontOverlapDistance;
    public int sideOverlapDistance;

    public String coordinateType;
    public List waypoints = new ArrayList();


    /**
     * Every field is reset to zero or an empty coordinate type before parsing, so a null or empty
     * string yields an empty plan. On a JSONException the stack trace is printed and parsing
     * stops. Fields read before the failing key keep their values, and waypoints added so far stay
     * in the list.
     */
    public FlightPlan(String json) {
        this.waypointCount = 0;
        this.flightLength = 0;
        this.mainCourseCount = 0;
        this.coverArea = 0;
        this.flightTimeEst = 0;
        this.photoEst = 0;
        this.batteryCount = 0;
        this.frontOverlapDistance = 0;
        this.sideOverlapDistance = 0;
        this.coordinateType = "";
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject data = (new JSONObject(json)).getJSONObject("Data");
                this.waypointCount = data.getInt("waypointCount");
                this.flightLength = data.getInt("flightLength");
                this.mainCourseCount = data.getInt("mainCourseCount");
                this.coverArea = data.getInt("coverArea");
                this.flightTimeEst = data.getInt("flightTimeEst");
                this.photoEst = data.getInt("photoEst");
                this.batteryCount = data.getInt("batteryCount");
                this.frontOverlapDistance = data.getInt("frontOverlapDistance");
                this.sideOverlapDistance = data.getInt("sideOverlapDistance");
                JSONArray scanLine = data.getJSONArray("scanLine");

                for(int i = 0; i < scanLine.length(); ++i) {
                    JSONObject point = scanLine.getJSONObject(i);
                    this.waypoints.add(new GeoPoint(point.getDouble("latitude"), point.getDouble("longitude"), point.getDouble("altitude")));
                }

                // The coordinate type is read last, so a failure at any earlier key leaves it
                // empty, and convertWaypoints then returns the waypoints unconverted.
                this.coordinateType = data.getJSONObject("requestMission").getJSONObject("data").getString("coordinateType");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns the same list instance it mutates, not a copy. With an empty source type the list
     * comes back untouched and targetType is not stored.
     */
    public List convertWaypoints(String targetType) {
        if (TextUtils.isEmpty(this.coordinateType)) {
            return this.waypoints;
        } else {
            for(int i = 0; i < this.waypoints.size(); ++i) {
                List points = this.waypoints;
                points.set(i, CoordinateUtils.convertCoordinate(this.coordinateType, targetType, (GeoPoint) points.get(i)));
            }
            this.coordinateType = targetType;

            return this.waypoints;
        }
    }
}
