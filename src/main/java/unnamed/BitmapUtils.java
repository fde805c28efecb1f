/*
 * Every method hands its arguments straight to an inherited BitmapManager method and returns that
 * result unchanged. The three instance getters that take a name, context and type make the
 * identical three-argument call, so for equal arguments they behave alike; only
 * createWaypointBitmap passes two further strings.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import mobi.selrorex.drone.ui.home.waypoint.BitmapManager;

/**
 * The map's marker bitmaps under the names the map and mode classes call; BitmapManager draws
 * and caches them.
 */
public class BitmapUtils extends BitmapManager {

    /**
     * Static, so callers need no instance; the scaling is done by the inherited scaleBitmap.
     */
    public static Bitmap scale(Bitmap origin, float scale) {
        return scaleBitmap(origin, scale);
    }

    public Bitmap getLabelBitmap(String markerName, Context context, String type) {
        return obtainWayPointMarkerIcon(markerName, context, type);
    }

    public Bitmap loadBitmap(String markerName, Context context, String type) {
        return obtainWayPointMarkerIcon(markerName, context, type);
    }

    public Bitmap getDistanceBitmap(String markerName, Context context, String type, boolean selected) {
        return obtainWayPointMarkerIcon(markerName, context, type);
    }

    /**
     * This is the four-argument overload, which also receives the point's drawable name and info
     * text.
     */
    public Bitmap createWaypointBitmap(String markerName, Context context, String pointDrawable, String pointInfo) {
        return obtainWayPointMarkerIcon(markerName, context, pointDrawable, pointInfo);
    }
}
