/*
 * Holds one polygon vertex: an integer vertex value plus its latitude and longitude. Lists of
 * these travel inside area missions through writeTypedList and createTypedArrayList. The write and
 * read sides must keep the order int, double, double.
 */
package mobi.selrorex.drone.ui.home.mission;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * 多边形顶点
 */
public class RainbowAreaVertex implements Parcelable {

    private int vertex;

    private double latitude;

    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getVertex() {
        return vertex;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setVertex(int vertex) {
        this.vertex = vertex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is int, double, double, and the Parcel constructor reads in that exact
        // order. Changing one side alone would shift the coordinates.
        dest.writeInt(this.vertex);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    public RainbowAreaVertex() {
    }

    /**
     * createTypedArrayList calls this through CREATOR once per element. Each call starts where the
     * previous vertex ended.
     */
    public RainbowAreaVertex(Parcel in) {
        this.vertex = in.readInt();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    public static final Parcelable.Creator<RainbowAreaVertex> CREATOR = new Parcelable.Creator<RainbowAreaVertex>() {
        @Override
        public RainbowAreaVertex createFromParcel(Parcel source) {
            return new RainbowAreaVertex(source);
        }

        @Override
        public RainbowAreaVertex[] newArray(int size) {
            return new RainbowAreaVertex[size];
        }
    };
}
