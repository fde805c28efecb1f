package unnamed;

/** A map point in degrees: the coordinate that the maps, missions and fly records pass around. */
public class GeoPoint {
    public double latitude;
    public double longitude;
    public double altitude;
    /** Heading in degrees that a route point is flown with. */
    public int heading;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public GeoPoint(double latitude, double longitude, double altitude) {
        this(latitude, longitude);
        this.altitude = altitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLat() {
        return latitude;
    }

    public double getLng() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLat(double latitude) {
        this.latitude = latitude;
    }

    public void setLng(double longitude) {
        this.longitude = longitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public int getHeading() {
        return heading;
    }

    public void setHeading(int heading) {
        this.heading = heading;
    }

    /** Neither value is NaN or 0, the rule of CoordinateUtils.isValidCoordinate. */
    public boolean isValid() {
        return !(Double.isNaN(latitude) || Double.isNaN(longitude) || latitude == 0.0 || longitude == 0.0);
    }

    public String toDebugString() {
        return latitude + "," + longitude;
    }

    @Override
    public String toString() {
        return toDebugString();
    }
}
