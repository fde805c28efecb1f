package unnamed;

/** Aircraft data that the main screen hands to the current mode. */
public interface ModeDataListener {
    void onAircraftUpdate(AircraftStatus status, boolean byUI);

    void onPositionUpdate(AircraftStatus status, boolean byUI);

    void onGimbalUpdate(GimbalConfig config);

    void onCameraUpdate(CameraStateInfo state);

    void onRemoteStateUpdate(RemoteControlState state);

    void onSignalLevel(int level);

    void onFlyZoneRefresh();
}
