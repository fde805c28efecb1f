package unnamed;

/** The aircraft battery as the battery monitor reports it. */
public class MissionStatus {
    private final int batteryPercent;

    public MissionStatus(int batteryPercent) {
        this.batteryPercent = batteryPercent;
    }

    public int getBatteryPercent() {
        return batteryPercent;
    }
}
