/* Run-time stand-in for the SDK's video resolution and frame rate pair (the provided jar's classes don't load on a JVM). */
package dji.common.camera;

public class ResolutionAndFrameRate {
    private final SettingsDefinitions.VideoResolution resolution;
    private final SettingsDefinitions.VideoFrameRate frameRate;
    private final SettingsDefinitions.VideoFov fov;

    public ResolutionAndFrameRate(SettingsDefinitions.VideoResolution resolution, SettingsDefinitions.VideoFrameRate frameRate) {
        this(resolution, frameRate, SettingsDefinitions.VideoFov.DEFAULT);
    }

    public ResolutionAndFrameRate(SettingsDefinitions.VideoResolution resolution, SettingsDefinitions.VideoFrameRate frameRate, SettingsDefinitions.VideoFov fov) {
        this.resolution = resolution;
        this.frameRate = frameRate;
        this.fov = fov;
    }

    public SettingsDefinitions.VideoResolution getResolution() {
        return resolution;
    }

    public SettingsDefinitions.VideoFrameRate getFrameRate() {
        return frameRate;
    }

    public SettingsDefinitions.VideoFov getFov() {
        return fov;
    }
}
