/*
 * Lists the three map display styles; all() returns a new array in declaration order on each call.
 */
package mobi.selrorex.drone.ui.home;

public enum MapStyle {
    STREETS,
    SATELLITE,
    SATELLITE_STREETS;

    public static MapStyle[] all() {
        return new MapStyle[]{STREETS, SATELLITE, SATELLITE_STREETS};
    }
}
