package unnamed;

/** What the route editors (waypoints, area vertices) tell the waypoint mode about the user's edits. */
public interface WaypointCallback {
    /** The plan views' name for a settings edit: handed to {@link #onConfigChanged()}. */
    default void onSettingsChanged() {
        onConfigChanged();
    }

    default void onVertexChanged(String name, GeoPoint position) {
    }

    /** The plan views' hide-vertex switch: handed to {@link #onLockChanged(Boolean)}. */
    default void onHideVertexChanged(boolean hide) {
        onLockChanged(hide);
    }

    default void onVertexDeleted(String name) {
    }

    default void onFlightRecordSelected(Object record) {
    }

    default void onCurveChanged(String name) {
    }

    default void onWaypointChanged(String name) {
    }

    default void onCameraPointChanged(String waypointName, String cameraPointName) {
    }

    default void onPositionChanged(String name, GeoPoint position) {
    }

    default void onPreviousBlocked() {
    }

    default void onWaypointSelected(String name) {
    }

    default void removeWaypoint(String name, int position, boolean refresh) {
    }

    default void onOptionSelected(int index) {
    }

    default void onLockChanged(Boolean locked) {
    }

    default void onConfigChanged() {
    }

    default void onFlightLengthChanged(int flightLength) {
    }

    default void onVertexMoved(String name, GeoPoint position) {
    }

    default void onTwoPointChanged(Boolean twoPointChange) {
    }

    default void onRefresh() {
    }
}
