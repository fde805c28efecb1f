package unnamed;

/** A latitude/longitude pair in degrees, as the coordinate conversions hand it on. */
public class LatLng2 {
    public final double latitude;
    public final double longitude;

    public LatLng2(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Neither value is NaN or 0, the rule of CoordinateUtils.isValidCoordinate. */
    public boolean isValid() {
        return !(Double.isNaN(latitude) || Double.isNaN(longitude) || latitude == 0.0 || longitude == 0.0);
    }
}
