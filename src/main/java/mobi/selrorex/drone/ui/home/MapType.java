/*
 * Lists the three map providers; all() returns a new array in declaration order on each call.
 */
package mobi.selrorex.drone.ui.home;

public enum MapType {
    GOOGLE_MAP,
    AMAP,
    MAPBOX_MAP;

    public static MapType[] all() {
        return new MapType[]{GOOGLE_MAP, AMAP, MAPBOX_MAP};
    }
}
