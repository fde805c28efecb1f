/* Run-time stand-in for the SDK's remote controller hardware state (the provided jar's classes don't load on a JVM). */
package dji.common.remotecontroller;

public class HardwareState {
    public interface HardwareStateCallback {
        void onUpdate(HardwareState state);
    }

    public enum FlightModeSwitch {
        POSITION_ONE,
        POSITION_TWO,
        POSITION_THREE
    }
}
