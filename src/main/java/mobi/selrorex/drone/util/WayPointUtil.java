/*
 * Converts between waypoint positions and marker names, and checks altitudes. GPSUtil keys its
 * waypoint maps by these resource-formatted names.
 */
package mobi.selrorex.drone.util;

import android.content.Context;

import java.util.Map;

import mobi.selrorex.drone.R;
import mobi.selrorex.drone.ui.home.waypoint.RainbowWayPoint;

public class WayPointUtil {
    //PoI的名称，0是航点，1是拍摄点
    public static final int WAYPOINT_NAME = 0;
    public static final int CAMERA_POINT_NAME = 1;


    /**
     * Any type other than the two constants gives an empty name.
     */
    public static String getMarkerNameByPosition(Context context, int currentPosition, int waypointOrCameraPoint) {
        if (waypointOrCameraPoint == WAYPOINT_NAME) {
            return context.getApplicationContext().getResources().getString(R.string.way_point, String.valueOf(currentPosition));
        }
        if (waypointOrCameraPoint == CAMERA_POINT_NAME) {
            return context.getApplicationContext().getResources().getString(R.string.camera_point, String.valueOf(currentPosition));
        }
        return "";
    }

    /**
     * Reads the last whitespace-separated token as the position, so a name ending in " 12" gives
     * 12. A null name or a non-numeric ending gives 0.
     */
    public static int getPositionByMarkerName(String markerName) {
        try {
            String[] arrays = null;
            arrays = markerName.split("\\s+");
            return Integer.valueOf(arrays[arrays.length - 1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Stops at the first altitude below 0; an empty map gives false.
     */
    public static boolean isHaveNegativeHeight(Map<String, RainbowWayPoint> wayPointMap) {
        boolean isHaveNegativeHeight = false;
        for (RainbowWayPoint p : wayPointMap.values()) {
            if (p.getWaypoint().altitude < 0.0f) {
                isHaveNegativeHeight = true;
                break;
            }
        }
        return isHaveNegativeHeight;
    }

}
