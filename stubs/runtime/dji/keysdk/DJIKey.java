/* Run-time stand-in for the SDK's value key (the provided jar's classes don't load on a JVM): component, index and parameter. */
package dji.keysdk;

public abstract class DJIKey {
    public static final String FIRMWARE_VERSION = "FIRMWARE_VERSION";
    public static final String CONNECTION = "CONNECTION";
    public static final String SERIAL_NUMBER = "SERIAL_NUMBER";

    private final String path;

    DJIKey(String component, int index, String param) {
        path = component + "/" + index + "/" + param;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DJIKey && ((DJIKey) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return path;
    }
}
