/* Run-time stand-in for the SDK's airlink keys (the provided jar's classes don't load on a JVM). */
package dji.keysdk;

public class AirLinkKey extends DJIKey {
    public static final String ASSIGN_SOURCE_TO_PRIMARY_CHANNEL = "ASSIGN_SOURCE_TO_PRIMARY_CHANNEL";
    public static final String IS_EXT_VIDEO_INPUT_PORT_ENABLED = "IS_EXT_VIDEO_INPUT_PORT_ENABLED";

    private AirLinkKey(String param, int index) {
        super("AirLink", index, param);
    }

    public static AirLinkKey create(String param) {
        return new AirLinkKey(param, 0);
    }

    public static AirLinkKey create(String param, int index) {
        return new AirLinkKey(param, index);
    }
}
