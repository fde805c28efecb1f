package unnamed;

/**
 * One sweep line of an area route: lat = slope × lng + intercept, or lng = lngValue when the line
 * runs north-south; step is the line's number.
 */
public class CaptureSegment {
    public double intercept;
    public double slope;
    public double lngValue;
    public int step;

    public CaptureSegment(double intercept, double slope, double lngValue, int step) {
        this.intercept = intercept;
        this.slope = slope;
        this.lngValue = lngValue;
        this.step = step;
    }
}
