package unnamed;

/** An aircraft's speed limits in m/s (low, normal, highest), looked up by its display name. */
public class SpacingLimits {
    public final String name;
    public final double low;
    public final double normal;
    public final double highest;

    public SpacingLimits(String name, double low, double normal, double highest) {
        this.name = name;
        this.low = low;
        this.normal = normal;
        this.highest = highest;
    }
}
