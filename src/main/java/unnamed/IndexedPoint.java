package unnamed;

/** A route point and the number of the sweep line (route) it lies on. */
public class IndexedPoint {
    public GeoPoint point;
    public int index;

    public IndexedPoint(GeoPoint point, int index) {
        this.point = point;
        this.index = index;
    }
}
