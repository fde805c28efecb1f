/* Run-time stand-in for the SDK's aircraft position (the provided jar's classes don't load on a JVM). */
package dji.common.flightcontroller;

public class LocationCoordinate3D {
    private double latitude;
    private double longitude;
    private float altitude;

    public LocationCoordinate3D(double latitude, double longitude, float altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getAltitude() {
        return altitude;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude + "," + altitude;
    }
}
