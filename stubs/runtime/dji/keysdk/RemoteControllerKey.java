/* Run-time stand-in for the SDK's remotecontroller keys (the provided jar's classes don't load on a JVM). */
package dji.keysdk;

public class RemoteControllerKey extends DJIKey {
    public static final String MODE = "MODE";
    public static final String RECORD_BUTTON = "RECORD_BUTTON";
    public static final String SHUTTER_BUTTON = "SHUTTER_BUTTON";

    private RemoteControllerKey(String param, int index) {
        super("RemoteController", index, param);
    }

    public static RemoteControllerKey create(String param) {
        return new RemoteControllerKey(param, 0);
    }

    public static RemoteControllerKey create(String param, int index) {
        return new RemoteControllerKey(param, index);
    }
}
