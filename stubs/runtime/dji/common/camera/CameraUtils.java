/* Run-time stand-in for the SDK's camera helpers (the provided jar's classes don't load on a JVM): the aircraft stand-in's camera is its own, never a payload. */
package dji.common.camera;

public class CameraUtils {
    public static boolean isPayloadCamera(SettingsDefinitions.CameraType type) {
        return false;
    }
}
