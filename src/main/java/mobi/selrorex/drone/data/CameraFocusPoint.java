/*
 * A map position with altitude, heading, gimbal pitch, title and an optional turn mode,
 * convertible between LatLng and GeoPoint. The two static factories build a point at altitude 5
 * with heading and pitch 0. Parceling writes the LatLng as a nested Parcelable, then the numbers
 * and title, then the turn mode as its enum ordinal or -1 for null; the Parcel constructor reads
 * back in the same order.
 */
package mobi.selrorex.drone.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.base.dataModel.RainbowWaypointTurnMode;
import com.google.android.gms.maps.model.LatLng;

import unnamed.GeoPoint;

public class CameraFocusPoint implements Parcelable {

    public LatLng latLng;
    public int altitude;
    public int heading;
    public float gimbalPitch;
    public String title;
    /**
     * Left null by the public constructor and factories; only the Parcel constructor or a direct
     * assignment sets it.
     */
    public RainbowWaypointTurnMode waypointTurnMode;

    public CameraFocusPoint(LatLng latLng, int altitude, int heading, float gimbalPitch, String title) {
        this.latLng = latLng;
        this.altitude = altitude;
        this.heading = heading;
        this.gimbalPitch = gimbalPitch;
        this.title = title;
    }

    public static CameraFocusPoint fromLocation(GeoPoint locationPoint, String title) {
        // locationPoint must be non-null; its latitude and longitude are copied into a new LatLng.
        return new CameraFocusPoint(new LatLng(locationPoint.getLatitude(), locationPoint.getLongitude()), 5, 0, 0, title);
    }

    public static CameraFocusPoint fromLatLng(LatLng latLng, String title) {
        return new CameraFocusPoint(latLng, 5, 0, 0, title);
    }

    public int getAltitude() {
        return altitude;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public GeoPoint toLocationPoint() {
        // Builds a new GeoPoint on each call from the LatLng's coordinates; latLng must be
        // non-null.
        return new GeoPoint(latLng.latitude, latLng.longitude);
    }

    public String getTitle() {
        return title;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "CameraFocusPoint{" +
                "latLng=" + latLng +
                ", altitude=" + altitude +
                ", heading=" + heading +
                ", gimbalPitch=" + gimbalPitch +
                ", title='" + title + '\'' +
                ", waypointTurnMode=" + waypointTurnMode +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.latLng, flags);
        dest.writeInt(this.altitude);
        dest.writeInt(this.heading);
        dest.writeFloat(this.gimbalPitch);
        dest.writeString(this.title);
        // -1 stands for null because real ordinals start at 0; adding or reordering
        // RainbowWaypointTurnMode constants changes what a stored ordinal means.
        dest.writeInt(this.waypointTurnMode == null ? -1 : this.waypointTurnMode.ordinal());
    }

    public CameraFocusPoint(Parcel in) {
        // LatLng's class loader lets readParcelable find that class's CREATOR.
        this.latLng = in.readParcelable(LatLng.class.getClassLoader());
        this.altitude = in.readInt();
        this.heading = in.readInt();
        this.gimbalPitch = in.readFloat();
        this.title = in.readString();
        int tmpWaypointTurnMode = in.readInt();
        // Example: a stored 2 gives values()[2] and -1 gives null; any other value outside
        // values() throws ArrayIndexOutOfBoundsException.
        this.waypointTurnMode = tmpWaypointTurnMode == -1 ? null : RainbowWaypointTurnMode.values()[tmpWaypointTurnMode];
    }

    public static final Parcelable.Creator<CameraFocusPoint> CREATOR = new Parcelable.Creator<CameraFocusPoint>() {
        @Override
        public CameraFocusPoint createFromParcel(Parcel source) {
            return new CameraFocusPoint(source);
        }

        @Override
        public CameraFocusPoint[] newArray(int size) {
            return new CameraFocusPoint[size];
        }
    };
}
