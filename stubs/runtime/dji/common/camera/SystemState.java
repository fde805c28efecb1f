/* Run-time stand-in for the SDK's camera state (the provided jar's classes don't load on a JVM). */
package dji.common.camera;

public class SystemState {
    private final SettingsDefinitions.CameraMode mode;
    private final boolean recording;
    private final boolean shootingSinglePhoto;
    private final int recordingTimeInSeconds;

    public interface Callback {
        void onUpdate(SystemState state);
    }

    public SystemState(SettingsDefinitions.CameraMode mode, boolean recording, boolean shootingSinglePhoto, int recordingTimeInSeconds) {
        this.mode = mode;
        this.recording = recording;
        this.shootingSinglePhoto = shootingSinglePhoto;
        this.recordingTimeInSeconds = recordingTimeInSeconds;
    }

    public SettingsDefinitions.CameraMode getMode() {
        return mode;
    }

    public SettingsDefinitions.FlatCameraMode getFlatMode() {
        return recording || mode == SettingsDefinitions.CameraMode.RECORD_VIDEO
                ? SettingsDefinitions.FlatCameraMode.VIDEO_NORMAL : SettingsDefinitions.FlatCameraMode.PHOTO_SINGLE;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isShootingSinglePhoto() {
        return shootingSinglePhoto;
    }

    /**
     * Interval, burst, storing, error and overheating getters always return false here, while the
     * SDK reports the camera's actual state.
     */
    public boolean isShootingIntervalPhoto() {
        return false;
    }

    public boolean isShootingBurstPhoto() {
        return false;
    }

    public boolean isStoringPhoto() {
        return false;
    }

    public boolean isInPlayback() {
        return mode == SettingsDefinitions.CameraMode.PLAYBACK;
    }

    public boolean hasError() {
        return false;
    }

    public boolean isOverheating() {
        return false;
    }

    public int getCurrentVideoRecordingTimeInSeconds() {
        return recordingTimeInSeconds;
    }
}
