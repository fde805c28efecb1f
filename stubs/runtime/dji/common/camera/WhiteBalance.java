/* Run-time stand-in for the SDK's white balance setting (the provided jar's classes don't load on a JVM). */
package dji.common.camera;

public class WhiteBalance {
    private final SettingsDefinitions.WhiteBalancePreset preset;

    public WhiteBalance(SettingsDefinitions.WhiteBalancePreset preset) {
        this.preset = preset;
    }
}
