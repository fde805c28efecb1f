/* Run-time stand-in for the SDK's gimbal keys (the provided jar's classes don't load on a JVM). */
package dji.keysdk;

public class GimbalKey extends DJIKey {
    public static final String YAW_ANGLE_WITH_AIRCRAFT_IN_DEGREE = "YAW_ANGLE_WITH_AIRCRAFT_IN_DEGREE";

    private GimbalKey(String param, int index) {
        super("Gimbal", index, param);
    }

    public static GimbalKey create(String param) {
        return new GimbalKey(param, 0);
    }

    public static GimbalKey create(String param, int index) {
        return new GimbalKey(param, index);
    }
}
