/* Run-time stand-in for the SDK's LED settings (the provided jar's classes don't load on a JVM): which lights are on. */
package dji.common.flightcontroller;

public class LEDsSettings {
    private final boolean frontLEDsOn;
    private final boolean rearLEDsOn;
    private final boolean statusIndicatorOn;
    private final boolean beaconsOn;

    LEDsSettings(Builder builder) {
        frontLEDsOn = builder.frontLEDsOn;
        rearLEDsOn = builder.rearLEDsOn;
        statusIndicatorOn = builder.statusIndicatorOn;
        beaconsOn = builder.beaconsOn;
    }

    public boolean areFrontLEDsOn() {
        return frontLEDsOn;
    }

    public boolean areRearLEDsOn() {
        return rearLEDsOn;
    }

    public boolean isStatusIndicatorOn() {
        return statusIndicatorOn;
    }

    public boolean areBeaconsOn() {
        return beaconsOn;
    }

    public static final class Builder {
        private boolean frontLEDsOn;
        private boolean rearLEDsOn;
        private boolean statusIndicatorOn;
        private boolean beaconsOn;

        public Builder frontLEDsOn(boolean on) {
            frontLEDsOn = on;
            return this;
        }

        public Builder rearLEDsOn(boolean on) {
            rearLEDsOn = on;
            return this;
        }

        public Builder statusIndicatorOn(boolean on) {
            statusIndicatorOn = on;
            return this;
        }

        public Builder beaconsOn(boolean on) {
            beaconsOn = on;
            return this;
        }

        public LEDsSettings build() {
            return new LEDsSettings(this);
        }
    }
}
