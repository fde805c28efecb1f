/* Run-time stand-in for the SDK's battery state (the provided jar's classes don't load on a JVM). */
package dji.common.battery;

public class BatteryState {
    private final int chargeRemainingInPercent;
    private final int fullChargeCapacity;
    private final int voltage;

    public interface Callback {
        void onUpdate(BatteryState state);
    }

    public BatteryState(int chargeRemainingInPercent, int fullChargeCapacity, int voltage) {
        this.chargeRemainingInPercent = chargeRemainingInPercent;
        this.fullChargeCapacity = fullChargeCapacity;
        this.voltage = voltage;
    }

    public int getChargeRemainingInPercent() {
        return chargeRemainingInPercent;
    }

    public int getChargeRemaining() {
        return fullChargeCapacity * chargeRemainingInPercent / 100;
    }

    public int getFullChargeCapacity() {
        return fullChargeCapacity;
    }

    public int getVoltage() {
        return voltage;
    }

    public int getCurrent() {
        return 0;
    }

    public float getTemperature() {
        return 25f;
    }

    public int getLifetimeRemaining() {
        return 100;
    }
}
