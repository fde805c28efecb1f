/*
 * Pitch modes for a waypoint mission, each tied to an int code 0, 1 or 2 that find maps back to a
 * constant.
 */
package mobi.selrorex.drone.ui.home.waypoint;

public enum WaypointMissionPitchMode {
    PITCH_WAYPOINT_POI_MODE(0), PITCH_INTERPOLATION_MODE(1), PITCH_DISABLE_MODE(2);

    private int value = 0;

    WaypointMissionPitchMode(int value) {
        this.value = value;
    }

    /**
     * Builds a new array on every call, ordered by code.
     */
    public static WaypointMissionPitchMode[] getAllModes() {
        return new WaypointMissionPitchMode[]{
                PITCH_WAYPOINT_POI_MODE,
                PITCH_INTERPOLATION_MODE,
                PITCH_DISABLE_MODE
        };
    }

    // Unknown values fall back to PITCH_DISABLE_MODE
    public static WaypointMissionPitchMode find(int value) {
        // For example, find(2) and find(-1) both reach the final return and give
        // PITCH_DISABLE_MODE.
        if (value == 0) {
            return PITCH_WAYPOINT_POI_MODE;
        } else if (value == 1) {
            return PITCH_INTERPOLATION_MODE;
        }
        return PITCH_DISABLE_MODE;
    }

    public int getValue() {
        return value;
    }
}
