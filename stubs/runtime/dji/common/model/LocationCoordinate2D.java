/* Run-time stand-in for the SDK's 2D coordinate (the provided jar's classes don't load on a JVM). */
package dji.common.model;

import java.io.Serializable;

public class LocationCoordinate2D implements Serializable {
    private final double latitude;
    private final double longitude;

    public LocationCoordinate2D(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public static boolean isValid(double latitude, double longitude) {
        return latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180;
    }

    public boolean isValid() {
        return isValid(latitude, longitude);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LocationCoordinate2D && ((LocationCoordinate2D) o).latitude == latitude
                && ((LocationCoordinate2D) o).longitude == longitude;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
