/*
 * Estimates flight time and distance for waypoint missions, and maps stored mission types to route
 * modes and display strings. The estimate methods (estimateTotal, estimateTotalAlt,
 * estimateListTotal) add together independent parts computed by the helpers: a climb to the first
 * waypoint, a scaled leg from home, travel along the path with a per-waypoint allowance and
 * altitude changes, weights for waypoint actions, and the leg for the finish action. Waypoints are
 * fetched from the path maps by labels that WaypointLabels builds from an index. The multi-pass
 * methods walk a MultiPassMissionConfig's pass indices from the current pass onward. The class has
 * no fields and keeps no state between calls.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import cn.rainbow.drone.R;

import com.example.base.dataModel.RainbowWaypointMissionFinishedAction;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.ui.home.waypoint.WaypointMode;
import mobi.selrorex.drone.ui.home.waypoint.MultiPassMissionConfig;

import org.json.JSONObject;

public abstract class MissionCalculator {

    /**
     * The parts are summed as one float expression and truncated to int only once at the end.
     * Example: a first waypoint at height 50 gives 10 + 50 / 2.5 = 30 for the climb, and a 600 leg
     * from home adds 600 / 6 = 100.
     */
    public static int estimateTotal(Context context, Map<String, TileInfo> pathData, GeoPoint homeLocation, float speed, final int pathIndex, RainbowWaypointMissionFinishedAction finishedAction) {
        TileInfo firstWaypoint = pathData.get(WaypointLabels.waypointLabelWithContext(context, pathIndex, 0));
        // This fixed climb rate is also passed to finishActionDistance, where AUTO_LAND uses it as
        // the landing rate.
        float ascendSpeed = 2.5f;

        return (int) (
                ascentTime(firstWaypoint, ascendSpeed) +
                        scaledDistanceBetween(homeLocation, firstWaypoint) +
                        estimateTime(context, pathData, pathIndex, speed) +
                        countActions(context, pathData, pathIndex) +
                        finishActionDistance(context, pathData, finishedAction, speed, homeLocation, ascendSpeed));
    }

    /**
     * Same sum as estimateTotal, except the path part comes from estimateTimeAlt, which uses a
     * smaller per-waypoint allowance and a lighter altitude weight.
     */
    public static int estimateTotalAlt(Context context, Map<String, TileInfo> pathData, GeoPoint homeLocation, float speed, final int pathIndex, RainbowWaypointMissionFinishedAction finishedAction) {
        TileInfo firstWaypoint = pathData.get(WaypointLabels.waypointLabelWithContext(context, pathIndex, 0));
        float ascendSpeed = 2.5f;

        return (int) (
                ascentTime(firstWaypoint, ascendSpeed) +
                        scaledDistanceBetween(homeLocation, firstWaypoint) +
                        estimateTimeAlt(context, pathData, pathIndex, speed) +
                        countActions(context, pathData, pathIndex) +
                        finishActionDistance(context, pathData, finishedAction, speed, homeLocation, ascendSpeed));
    }

    // Fetch all coordinates in the given map, summing up the total distance at the same time.
    public static float totalDistance(Context context, Map<String, TileInfo> pathData, final int pathIndex) {
        float totalDistance = 0;

        // Pairs each index i with i + 1, from pathIndex up to the last index, so the final step
        // looks up index size(); any pair where either lookup yields null is skipped rather than
        // counted.
        for (int i = pathIndex; i < pathData.size(); i++) {
            LatLng first = CoordinateUtils.getWaypointLatLng(context, pathData, i);
            LatLng next = CoordinateUtils.getWaypointLatLng(context, pathData, i + 1);
            if (first == null || next == null) continue;

            totalDistance += DistanceUtils.distanceBetween(next, first);
        }

        return totalDistance;
    }

    // Calculates the time for taking off.
    public static float ascentTime(TileInfo firstWaypoint, float ascendSpeed) {
        float timeAscent;
        // A missing first waypoint contributes nothing; otherwise a fixed 10 is added to the
        // height divided by the climb rate, e.g. height 40 at 2.5 gives 10 + 16 = 26.
        if (firstWaypoint == null) timeAscent = 0.00f;
        else {
            timeAscent = 10.00f + firstWaypoint.getWaypoint().height / ascendSpeed;
        }
        return timeAscent;
    }

    public static float finishActionDistance(Context context, Map<String, TileInfo> pathData, RainbowWaypointMissionFinishedAction finishedAction, float speed, GeoPoint homeLocation, float landingSpeed) {
        float timeDistance = 0;

        // Returns distance divided by speed, or height divided by landingSpeed, unlike
        // goHomeDistance, which returns the raw distance. A null finishedAction throws
        // NullPointerException at this switch, and any action without a case adds 0.
        switch (finishedAction) {
            case GO_HOME:
                // The last waypoint is looked up with index pathData.size() - 1; if it or the home
                // location is missing, the result stays 0.
                TileInfo currentEndWaypoint = pathData.get(WaypointLabels.waypointLabelWithContext(context, pathData.size() - 1, 0));

                if (homeLocation != null && currentEndWaypoint != null) {
                    LatLng endLatLng = new LatLng(currentEndWaypoint.getLatitude(), currentEndWaypoint.getLongitude());
                    LatLng homeLatLng = new LatLng(homeLocation.getLatitude(), homeLocation.getLongitude());
                    timeDistance = DistanceUtils.distanceBetween(endLatLng, homeLatLng) / speed;
                }
                break;

            case GO_FIRST_WAYPOINT:
                // Uses index 0 regardless of pathIndex, so the return leg is measured to the
                // path's first waypoint and not to the resume point.
                TileInfo startWaypoint = pathData.get(WaypointLabels.waypointLabelWithContext(context, 0, 0));
                TileInfo endWaypoint = pathData.get(WaypointLabels.waypointLabelWithContext(context, pathData.size() - 1, 0));

                if (startWaypoint != null && endWaypoint != null) {
                    LatLng startLatLng = new LatLng(startWaypoint.getLatitude(), startWaypoint.getLongitude());
                    LatLng endLatLng = new LatLng(endWaypoint.getLatitude(), endWaypoint.getLongitude());
                    timeDistance = DistanceUtils.distanceBetween(startLatLng, endLatLng) / speed;
                }
                break;

            case AUTO_LAND:
                TileInfo lastWaypoint = pathData.get(WaypointLabels.waypointLabelWithContext(context, pathData.size() - 1, 0));
                if (lastWaypoint != null) {
                    // Landing time from the last waypoint's height, e.g. 30 at 2.5 gives 12.
                    timeDistance = lastWaypoint.getWaypoint().height / landingSpeed;
                }
                break;

            default:
                break;
        }
        return timeDistance;
    }

    // Distance from the last waypoint back to the home location when the mission ends with GO_HOME.
    public static float goHomeDistance(Context context, Map<String, TileInfo> pathData, RainbowWaypointMissionFinishedAction finishedAction, GeoPoint homeLocation) {
        float distance = 0;

        switch (finishedAction) {
            case GO_HOME:
                TileInfo endWaypoint = pathData.get(WaypointLabels.waypointLabelWithContext(context, pathData.size() - 1, 0));

                if (homeLocation != null && endWaypoint != null) {
                    LatLng endLatLng = new LatLng(endWaypoint.getLatitude(), endWaypoint.getLongitude());
                    LatLng homeLatLng = new LatLng(homeLocation.getLatitude(), homeLocation.getLongitude());
                    distance = DistanceUtils.distanceBetween(endLatLng, homeLatLng);
                }
                break;

            default:
                break;
        }
        return distance;
    }

    // The horizontal distance between the starting coordinate and the first waypoint.
    public static float distanceFromHome(GeoPoint homeLocation, TileInfo firstWaypoint) {
        // Returns 0 when either end is missing.
        if (homeLocation != null && firstWaypoint != null) {
            LatLng homeLatLng = new LatLng(homeLocation.getLatitude(), homeLocation.getLongitude());
            LatLng firstLatLng = new LatLng(firstWaypoint.getLatitude(), firstWaypoint.getLongitude());
            return DistanceUtils.distanceBetween(homeLatLng, firstLatLng);
        }
        return 0;
    }

    // The approximate horizontal distance between the starting coordinate and the first waypoint to be used
    // for the takeoff.
    public static float scaledDistanceBetween(GeoPoint homeLocation, TileInfo firstWaypoint) {
        LatLng homeLatLng = null;
        LatLng firstLatLng = null;
        float averageDistance = 0;
        if (homeLocation != null && firstWaypoint != null) {
            homeLatLng = new LatLng(homeLocation.getLatitude(), homeLocation.getLongitude());
            firstLatLng = new LatLng(firstWaypoint.getLatitude(), firstWaypoint.getLongitude());
            averageDistance = DistanceUtils.distanceBetween(homeLatLng, firstLatLng);
        }

        // Dividing by 6 scales the leg down, e.g. 300 between home and the first waypoint gives
        // 50; with a null home or waypoint the result is 0 / 6 = 0.
        return averageDistance / 6;
    }

    /**
     * Walks the entries in the map's own iteration order, so the result depends on the Map
     * implementation. pathIndex is not considered, so every waypoint counts even when resuming.
     * The first entry is compared with itself and adds 0.
     */
    public static float altitudeChange(Map<String, TileInfo> pathData) {
        int delta = 0;
        TileInfo lastWaypoint = null;
        for (Map.Entry<String, TileInfo> entry : pathData.entrySet()) {
            TileInfo tileInfo = entry.getValue();
            if (lastWaypoint == null) lastWaypoint = tileInfo;

            // Each absolute height step is doubled by dividing by 0.5, and the running total is
            // truncated to int after every step, e.g. heights 50 then 60.3 give 10.3 / 0.5 = 20.6,
            // stored as 20.
            delta = (int) (delta + Math.abs(tileInfo.getWaypoint().height - lastWaypoint.getWaypoint().height) / .5);

            lastWaypoint = tileInfo;
        }
        return delta;
    }

    public static float altitudeChangeSlow(Map<String, TileInfo> pathData) {
        int delta = 0;
        TileInfo lastWaypoint = null;
        for (Map.Entry<String, TileInfo> entry : pathData.entrySet()) {
            TileInfo tileInfo = entry.getValue();
            if (lastWaypoint == null) lastWaypoint = tileInfo;

            // Same walk as altitudeChange, but each step is divided by 3, e.g. 50 then 62 adds 4;
            // because the total is truncated at every addition, a step under 3 adds nothing.
            delta = (int) (delta + Math.abs(tileInfo.getWaypoint().height - lastWaypoint.getWaypoint().height) / 3.0f);

            lastWaypoint = tileInfo;
        }
        return delta;
    }

    /**
     * Sums a weight per waypoint action from pathIndex onward: 2 for aircraft rotation and gimbal
     * pitch, 1 for each camera, recording, photo and gimbal adjustment action, the entry's count
     * for STAY, and 0 for any other type. Example: a waypoint with a rotation, a photo and a STAY
     * of 5 adds 2 + 1 + 5 = 8.
     */
    public static float countActions(Context context, Map<String, TileInfo> pathData, final int pathIndex) {
        int distance = 0;

        for (int i = pathIndex; i < pathData.size(); i++) {
            TileInfo tile = pathData.get(WaypointLabels.waypointLabelWithContext(context, i, 0));
            if (tile == null) continue;

            // The cast is unchecked, so a list holding another element type fails only when an
            // entry is read in the loop below.
            List<WaypointActionEntry> actionEntries = (List<WaypointActionEntry>) tile.getWaypoint().actions;

            for (WaypointActionEntry entry : actionEntries) {
                switch (entry.actionType) {
                    case ROTATE_AIRCRAFT:
                        distance += 2;

                        break;

                    case GIMBAL_PITCH:
                        distance += 2;

                        break;

                    case CAMERA_ZOOM:
                    case CAMERA_FOCUS:
                    case START_RECORD:
                    case STOP_RECORD:
                    case PHOTO_GROUPING:
                    case RESET_GIMBAL_YAW:
                    case FINE_TUNE_GIMBAL_PITCH:
                        distance += 1;

                        break;

                    case START_TAKE_PHOTO:
                        distance += 1;

                        break;

                    case STAY:
                        distance += entry.count;

                        break;

                    default:
                        break;
                }
            }
        }

        return distance;
    }

    public static float estimateTime(Context context, Map<String, TileInfo> pathData, final int pathIndex, float speed) {
        float speedMPS = speed;
        // Adds 5 per waypoint in the whole map, not only those from pathIndex on, before the
        // travel and altitude parts. Example: 10 waypoints, 400 of path at speed 8 and an altitude
        // weight of 20 give 50 + 50 + 20 = 120. A speed of 0 makes the division infinite or NaN.
        float futureSafetyTime = pathData.size() * 5;
        return futureSafetyTime + totalDistance(context, pathData, pathIndex) / speedMPS + altitudeChange(pathData);
    }

    public static float estimateTimeAlt(Context context, Map<String, TileInfo> pathData, final int pathIndex, float speed) {
        float speedMPS = speed;
        // Uses 3 per waypoint instead of 5, and altitude steps weighted by altitudeChangeSlow;
        // e.g. 10 waypoints, 400 at speed 8 and an altitude weight of 5 give 30 + 50 + 5 = 85.
        float futureSafetyTime = pathData.size() * 3;
        return futureSafetyTime + totalDistance(context, pathData, pathIndex) / speedMPS + altitudeChangeSlow(pathData);
    }

    public static LocalMissionManager.MissionType parseMissionType(JSONObject json) {
        // A missing or non-integer route_type, or any exception from getMissionType, is printed
        // and turned into null, so callers must handle a null type.
        try {
            return LocalMissionManager.MissionType.getMissionType(json.getInt("route_type"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Largest distance from the home location to any waypoint not yet flown.
    public static int maxDistanceFromHome(GeoPoint homeLocation, MultiPassMissionConfig config, int pathIndex) {
        // Passes before the current one are skipped entirely; later passes count all of their
        // waypoints.
        int[] passIndices = config.getPassIndices();
        float maxDistance = 0;
        for (int passIndex : passIndices) {
            Map waypoints = config.getPass(passIndex).getWaypoints();
            if (passIndex >= config.getCurrentPassIndex()) {
                // The waypoint number is taken by deleting every non-digit from the label, e.g. a
                // label P12 yields 12; a label with no digits makes Integer.valueOf throw
                // NumberFormatException.
                for (String label : (Set<String>) waypoints.keySet()) {
                    // In the current pass, skip waypoints whose number is below the resume index
                    if (passIndex == config.getCurrentPassIndex() && Integer.valueOf(Pattern.compile("[^0-9]").matcher(label).replaceAll("").trim())
                            .intValue() < pathIndex) {
                        continue;
                    }
                    float distance = DistanceUtils.distanceBetween(homeLocation, ((TileInfo) waypoints.get(label)).getLocation());
                    if (distance > maxDistance) {
                        maxDistance = distance;
                    }
                }
            }
        }
        // The largest distance is truncated to int; with no qualifying waypoints the result is 0.
        return (int) maxDistance;
    }

    /**
     * Adds the path length from pathIndex in the current pass and, for every later pass, the pair
     * walk starting at index 1. It then adds the links between passes and, for GO_HOME, the leg
     * from the last pass to home; earlier passes add nothing, and each addition truncates to int.
     */
    public static int remainingDistance(Context context, MultiPassMissionConfig config, GeoPoint homeLocation, int pathIndex) {
        distanceFromHome(homeLocation, (TileInfo) config.getPassAt(0).getWaypoints().get(WaypointLabels.waypointLabelWithContext(context, pathIndex, 0)));
        int[] passIndices = config.getPassIndices();
        int distance = 0;
        for (int passIndex : passIndices) {
            Map waypoints = config.getPass(passIndex).getWaypoints();
            if (passIndex == config.getCurrentPassIndex()) {
                distance = (int) (distance + totalDistance(context, waypoints, pathIndex));
            } else if (passIndex > config.getCurrentPassIndex()) {
                distance = (int) (distance + totalDistance(context, waypoints, 1));
            }
        }
        // The go-home leg is measured from the pass at the last position of getPassIndices,
        // fetched with getPassAt.
        return (int) (distance + passTransitionDistance(context, config)
                + goHomeDistance(context, config.getPassAt(config.getPassIndices().length - 1).getWaypoints(), config.finishedAction, homeLocation));
    }

    // Sum of the distances from the end of each remaining pass to the start of the next one.
    public static int passTransitionDistance(Context context, MultiPassMissionConfig config) {
        int distance = 0;
        // Stops one short of the end so that i + 1 is always a valid position. Each pair at or
        // after the current pass adds the gap from the last waypoint of one pass to waypoint 0 of
        // the next, truncated to int each time.
        for (int i = 0; i < config.getPassIndices().length - 1; i++) {
            if (config.getPassIndices()[i] >= config.getCurrentPassIndex()) {
                Map waypoints = config.getPass(config.getPassIndices()[i]).getWaypoints();
                Map nextWaypoints = config.getPass(config.getPassIndices()[i + 1]).getWaypoints();
                LatLng end = CoordinateUtils.getWaypointLatLng(context, waypoints, waypoints.size() - 1);
                LatLng nextStart = CoordinateUtils.getWaypointLatLng(context, nextWaypoints, 0);
                if (end != null && nextStart != null) {
                    distance = (int) (distance + DistanceUtils.distanceBetween(nextStart, end));
                }
            }
        }
        return distance;
    }

    public static WaypointMode.RouteMode toRouteMode(LocalMissionManager.MissionType type) {
        // Web-mode types are mapped before the switch; any type without a case below yields null.
        if (LocalMissionManager.MissionType.isWebModeMission(type)) {
            return WaypointMode.RouteMode.WebWaypoint;
        }

        switch (type) {
            case OBLIQUE_MISSION:
                return WaypointMode.RouteMode.Oblique;

            case SURROUND_MISSION:
                return WaypointMode.RouteMode.Surround;

            case WAYPOINT_MISSION:
                return WaypointMode.RouteMode.WayPoint;

            case LAND_PATCH_MISSION:
                return WaypointMode.RouteMode.LandPatch;

            case FACADE_MISSION:
                return WaypointMode.RouteMode.Facade;

            case CROSS_OBLIQUE_MISSION:
                return WaypointMode.RouteMode.CrossOblique;

            case LINEAR_AREA_MISSION:
                return WaypointMode.RouteMode.LinearArea;

            case AREA_PLAN_MISSION:
                return WaypointMode.RouteMode.AreaPlan;

            case ORBIT_OBLIQUE_MISSION:
                return WaypointMode.RouteMode.OrbitOblique;

            case LINEAR_ORBIT_OBLIQUE_MISSION:
                return WaypointMode.RouteMode.LinearOrbitOblique;

            default:
                return null;
        }
    }

    public static int getRouteModeName(WaypointMode.RouteMode mode) {
        // Returns a string resource id. WayPoint has no case and falls to the default, as does any
        // other unlisted mode, and a null mode throws NullPointerException at the switch.
        switch (mode) {
            case Facade:
                return R.string.facade;

            case Oblique:
                return R.string.oblique;

            case Surround:
                return R.string.surround;

            case AreaPlan:
                return R.string.mapping;

            case CrossOblique:
                return R.string.double_grid;

            case LinearArea:
                return R.string.linear_area;

            case WebWaypoint:
                return R.string.web_waypoint;

            case LandPatch:
                return R.string.land_patch;

            case OrbitOblique:
                return R.string.surround_oblique;

            case LinearOrbitOblique:
                return R.string.linear_orbit_oblique;

            default:
                // Normal waypoint also is the default
                return R.string.waypoint;
        }
    }

    public static Bitmap decodeCoverBitmap(JSONObject json) {
        Bitmap bitmap = null;
        try {
            // getString throws for a missing key, and the catch turns that into a null result; an
            // empty value also returns null.
            String coverBase64 = json.getString("coverBase64");
            if (coverBase64 == null || coverBase64.isEmpty()) {
                return bitmap;
            }
            // Flag 0 is Base64.DEFAULT. Invalid Base64 throws IllegalArgumentException, which is
            // caught, and bytes that are not an image make decodeByteArray return null.
            byte[] decode = Base64.decode(coverBase64, 0);
            bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Multi-path version of estimateTotal. The climb and home leg come from the first path's
     * waypoint at pathIndex, and each path adds its own path time and action weights using the
     * same pathIndex. The gaps between paths come from averageListDistance, and the finish leg
     * uses the last path. An empty list throws IndexOutOfBoundsException at get(0).
     */
    public static int estimateListTotal(Context context, List<Map<String, TileInfo>> pathList, GeoPoint homeLocation, float speed, final int pathIndex, RainbowWaypointMissionFinishedAction finishedAction) {

        float ascendSpeed = 2.5f;

        TileInfo firstTile = pathList.get(0).get(WaypointLabels.waypointLabelWithContext(context, pathIndex, 0));
        float ascendTime = ascentTime(firstTile, ascendSpeed);
        float homeDistance = scaledDistanceBetween(homeLocation, firstTile);


        float estimateTime = 0;
        float actions = 0;
        for (Map<String, TileInfo> tiles : pathList) {
            estimateTime += estimateTime(context, tiles, pathIndex, speed);
            actions += countActions(context, tiles, pathIndex);
        }

        float time = ascendTime + homeDistance + estimateTime + actions + averageListDistance(context, pathList) + finishActionDistance(context, pathList.get(pathList.size() - 1), finishedAction, speed, homeLocation, ascendSpeed);

        return (int) time;
    }

    public static float averageListDistance(Context context, List<Map<String, TileInfo>> pathData) {
        float distance = 0;

        // Links the last waypoint of each path to waypoint 0 of the next, skipping pairs with a
        // missing end, then divides the sum by 6, e.g. gaps of 120 and 180 give 300 / 6 = 50.
        for (int i = 0; i < pathData.size() - 1; i++) {
            LatLng path1 = CoordinateUtils.getWaypointLatLng(context, pathData.get(i), pathData.get(i).size() - 1);
            LatLng path2 = CoordinateUtils.getWaypointLatLng(context, pathData.get(i + 1), 0);
            if (path1 == null || path2 == null) continue;

            distance += DistanceUtils.distanceBetween(path2, path1);
        }

        return distance / 6;
    }
}
