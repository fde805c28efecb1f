/* Run-time stand-in for the SDK's capability range (the provided jar's classes don't load on a JVM). */
package dji.common.util;

public class DJIParamMinMaxCapability extends DJIParamCapability {
    private final Number min;
    private final Number max;

    public DJIParamMinMaxCapability(boolean supported, Number min, Number max) {
        super(supported);
        this.min = min;
        this.max = max;
    }

    public Number getMin() {
        return min;
    }

    public Number getMax() {
        return max;
    }
}
