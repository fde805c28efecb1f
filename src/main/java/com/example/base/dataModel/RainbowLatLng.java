/*
 * Mutable geographic point with latitude, longitude, altitude and heading. Equality and hashing
 * read only latitude and longitude, so two points that differ only in altitude or heading are
 * equal and hash alike.
 */
package com.example.base.dataModel;

public class RainbowLatLng {
    private double mAltitude;
    private double mLatitude;
    private double mLongitude;
    private int mHeading;

    /**
     * Altitude and heading stay at their default of 0.
     */
    public RainbowLatLng(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public RainbowLatLng(double latitude, double longitude, double altitude) {
        mLongitude = longitude;
        mLatitude = latitude;
        mAltitude = altitude;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RainbowLatLng)) {
            return false;
        }
        RainbowLatLng latLng1 = (RainbowLatLng) o;
        // Compares with primitive !=, so a latitude of 0.0 equals one of -0.0. The hashCode below
        // keeps this consistent.
        return !(latLng1.getLatitude() != this.mLatitude || latLng1.getLongitude() != this.mLongitude);
    }

    /**
     * Combines the two hashes as 31 * hash(lat) + hash(lng). Because equals and hashCode read
     * fields that setters change, changing a point while it is a key in a hash-based collection
     * can make it impossible to find.
     */
    @Override
    public int hashCode() {
        // Adding 0.0 maps -0.0 to 0.0 so that values equal under != hash alike.
        return 31 * Double.valueOf(this.mLatitude + 0.0).hashCode()
                + Double.valueOf(this.mLongitude + 0.0).hashCode();
    }

    public double getAltitude() {
        return this.mAltitude;
    }

    public int getHeading() {
        return this.mHeading;
    }

    public double getLatitude() {
        return this.mLatitude;
    }

    public double getLongitude() {
        return this.mLongitude;
    }

    public void setAltitude(double altitude) {
        this.mAltitude = altitude;
    }

    public void setHeading(int heading) {
        this.mHeading = heading;
    }

    public void setLatitude(double latitude) {
        this.mLatitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.mLongitude = longitude;
    }

    @Override
    public String toString() {
        // Prints only latitude and longitude, one per line.
        return "latitude : " + this.mLatitude + "\n" + "longitude : " + this.mLongitude;
    }
}
