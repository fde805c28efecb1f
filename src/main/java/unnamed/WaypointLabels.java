/*
 * Helpers that build waypoint labels by point type, parse the trailing number from a label, and
 * scan a map of TileInfo values for speed ranges.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import cn.rainbow.drone.R;

import java.util.Collection;
import java.util.Map;

import mobi.selrorex.drone.HelperApp;

public abstract class WaypointLabels {

    /**
     * Type 0 gives "waypoint 3" for num 3. Type 1 formats the camera_point string from the app's
     * resources. Any other type gives an empty string.
     */
    public static String waypointLabel(int num, int pointType) {
        String result = "";
        if (pointType == 0) {

            result = "waypoint " + num;
        } else if (pointType == 1) {

            Resources resource = HelperApp.getInstance().getResources();
            result = resource.getString(R.string.camera_point, String.valueOf(num));
        }
        return result;
    }

    /**
     * Same as waypointLabel, but reads resources through the given context's application context.
     */
    public static String waypointLabelWithContext(Context context, int num, int pointType) {
        String result = "";
        if (pointType == 0) {

            result = "waypoint " + num;
        } else if (pointType == 1) {
            Resources resource = context.getApplicationContext().getResources();
            result = resource.getString(R.string.camera_point, String.valueOf(num));
        }
        return result;
    }

    /**
     * "waypoint 12" gives 12. A null, empty or non-numeric last token makes the method print the
     * exception and return 0.
     */
    public static int parseLastInt(String str) {
        int i = 0;
        try {

            String[] split = str.split("\\s+");

            i = Integer.valueOf(split[split.length - 1]);

        } catch (Exception e) {

            e.printStackTrace();

        }
        return i;

    }

    /**
     * Returns true as soon as any speed lies strictly between 0 and 20. Speeds of 15 or 19 match,
     * but 0 or 20 do not. An empty map returns false. Values that are not TileInfo throw
     * ClassCastException.
     */
    public static boolean hasLowSpeed(Map map) {

        for (TileInfo waypoint : (Collection<TileInfo>) map.values()) {

            if (waypoint.getParams().speed < 20 && waypoint.getParams().speed > 0) {

                return true;
            }

        }

        return false;

    }


    /**
     * Returns true on the first negative speed. An empty map returns false.
     */
    public static boolean hasNegativeValue(Map map) {

        for (TileInfo waypoint : (Collection<TileInfo>) map.values()) {

            if (waypoint.getParams().speed < 0) {

                return true;
            }

        }

        return false;

    }
}
