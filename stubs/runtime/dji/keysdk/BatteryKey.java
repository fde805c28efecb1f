/* Run-time stand-in for the SDK's battery keys (the provided jar's classes don't load on a JVM). */
package dji.keysdk;

public class BatteryKey extends DJIKey {
    public static final String CHARGE_REMAINING_IN_PERCENT = "CHARGE_REMAINING_IN_PERCENT";

    private BatteryKey(String param, int index) {
        super("Battery", index, param);
    }

    public static BatteryKey create(String param) {
        return new BatteryKey(param, 0);
    }

    public static BatteryKey create(String param, int index) {
        return new BatteryKey(param, index);
    }
}
