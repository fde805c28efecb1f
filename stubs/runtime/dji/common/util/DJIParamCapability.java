/* Run-time stand-in for the SDK's capability flag (the provided jar's classes don't load on a JVM). */
package dji.common.util;

public class DJIParamCapability {
    private final boolean supported;

    public DJIParamCapability(boolean supported) {
        this.supported = supported;
    }

    public boolean isSupported() {
        return supported;
    }
}
