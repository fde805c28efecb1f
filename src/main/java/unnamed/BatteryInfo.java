package unnamed;

/** The remote controller's battery: charge left in mAh and percent, and whether it charges. */
public class BatteryInfo {
    public final int remainingChargeInmAh;
    public final int remainingChargeInPercent;
    public final boolean charging;

    public BatteryInfo(int remainingChargeInmAh, int remainingChargeInPercent, boolean charging) {
        this.remainingChargeInmAh = remainingChargeInmAh;
        this.remainingChargeInPercent = remainingChargeInPercent;
        this.charging = charging;
    }
}
