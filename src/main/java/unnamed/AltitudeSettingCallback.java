package unnamed;

/** What the spacing/altitude dialog of a drawn path hands back to the waypoint mode. */
public interface AltitudeSettingCallback {
    void onCancel();

    /** Waypoints are laid along the drawn path, spacing metres apart, at the given height. */
    void addWaypointsFromPath(int spacing, int height);
}
