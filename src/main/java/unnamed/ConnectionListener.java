package unnamed;

import java.util.List;

/**
 * What ConnectionManager reports to the screens that show aircraft data: connection, telemetry,
 * gimbal, camera, storage and batteries. A screen overrides what it shows.
 */
public interface ConnectionListener {
    default void onConnected() {
    }

    default void onDisconnected() {
    }

    default void onConnectionChanged(Boolean connected) {
    }

    default void onAircraftStatus(AircraftStatus status) {
    }

    default void onFlightControllerState(AircraftStatus status) {
    }

    default void onMissionStatus(MissionStatus status) {
    }

    default void onGimbalConfig(GimbalConfig config) {
    }

    default void onCameraState(CameraStateInfo state) {
    }

    default void onStorageInfo(StorageLocationInfo info) {
    }

    /** The remote controller's battery. */
    default void onBatteryInfo(BatteryInfo info) {
    }

    default void onDiagnostics(List list) {
    }

    default void onSignalQuality(int quality) {
    }

    default void onObstacleAvoidance(Boolean enabled) {
    }

    default void onCountChanged(int count) {
    }
}
