package unnamed;

/** What the waypoint route settings dialog tells the waypoint mode when it is closed or asks for the next step. */
public interface WaypointSettingCallback {
    /** The user asks to go on to editing the waypoints (only while there are waypoints). */
    void onSettingsRequested();

    void onRepeatChanged(Boolean repeatChanged);

    /** The chosen values are written into the mission config. */
    void onSettingsApplied();

    void onFlightPathChanged(boolean curved);
}
