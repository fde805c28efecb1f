package unnamed;

import com.google.android.gms.maps.model.LatLng;

/** A route point and the number of the sweep line (route) it lies on. */
public class IndexedPoint {
    public GeoPoint point;
    public int index;

    public IndexedPoint(GeoPoint point, int index) {
        this.point = point;
        this.index = index;
    }

    public LatLng toLatLng() {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    public GeoPoint2 toPosition() {
        return new GeoPoint2(point.getLatitude(), point.getLongitude());
    }
}
