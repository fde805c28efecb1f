/*
 * Carries a camera point between Android components as a Parcelable. writeToParcel writes name,
 * latitude, longitude and altitude in that order, the Parcel constructor reads them back in the
 * same order, and CREATOR is what the platform calls to rebuild single points or arrays of them.
 */
package mobi.selrorex.drone.ui.home.mission;

import android.os.Parcel;
import android.os.Parcelable;

/** A camera (focus) point of a saved waypoint mission: its name, position and altitude. */
public class RainbowCameraPoint implements Parcelable {
    private String name;
    private double latitude;
    private double longitude;
    private int altitude;

    public RainbowCameraPoint() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing the order or the
     * types on one side only would shift every later value.
     */
    public RainbowCameraPoint(Parcel in) {
        name = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        altitude = in.readInt();
    }

    /**
     * Parcelable needs this static CREATOR to unparcel. createFromParcel goes through the Parcel
     * constructor, and newArray gives an empty array of the asked size.
     */
    public static final Creator<RainbowCameraPoint> CREATOR = new Creator<RainbowCameraPoint>() {
        @Override
        public RainbowCameraPoint createFromParcel(Parcel in) {
            return new RainbowCameraPoint(in);
        }

        @Override
        public RainbowCameraPoint[] newArray(int size) {
            return new RainbowCameraPoint[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(altitude);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no special contents such as file descriptors.
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getAltitude() {
        return altitude;
    }

    public void setAltitude(int altitude) {
        this.altitude = altitude;
    }
}
