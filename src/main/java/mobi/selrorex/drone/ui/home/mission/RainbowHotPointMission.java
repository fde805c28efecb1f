/*
 * Describes a hover point mission: a centre given by latitude and longitude, an altitude and
 * radius in metres, a head mode and a turning direction. It also uses name, cover, speed, start
 * point and finish action inherited from BaseCommonMission. writeToParcel lets the parent write
 * first and then appends name, cover and the remaining values. The Parcel constructor, after
 * super(in), reads the same values with the same types and in the same order. A change to one side
 * must be mirrored in the other, or every field after the change is read from the wrong position.
 */
package mobi.selrorex.drone.ui.home.mission;

import android.os.Parcel;
import android.os.Parcelable;

import mobi.selrorex.drone.data.BaseCommonMission;

/**
 * 悬停航线
 *
 */
public class RainbowHotPointMission extends BaseCommonMission {

    // 悬停高度 单位米
    private int altitude;

    // 悬停半径 单位米
    private int radius;

    // 纬度
    private double latitude;

    // 经度
    private double longitude;

    // 头部方向圈
    // 头朝向中心点 0，头平行飞 1
    private int head_mode;

    // is_orit true 代表逆时针 false代表顺时针
    private boolean direction;

    public int getAltitude() {
        return altitude;
    }

    public int getHead_mode() {
        return head_mode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getRadius() {
        return radius;
    }

    public boolean isDirection() {
        return direction;
    }

    public void setAltitude(int altitude) {
        this.altitude = altitude;
    }

    public void setDirection(boolean direction) {
        this.direction = direction;
    }

    public void setHead_mode(int head_mode) {
        this.head_mode = head_mode;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // name and cover are inherited fields written right after the parent's part. Their
        // position must match the reads in the constructor.
        dest.writeString(this.name);
        dest.writeString(this.cover);
        dest.writeInt(this.altitude);
        dest.writeInt(this.radius);
        // speed is a float that sits between the int radius and the double latitude, so the reader
        // must call readFloat at this exact place.
        dest.writeFloat(this.speed);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        // start_point and finish_action are inherited ints written between the coordinates and
        // head_mode.
        dest.writeInt(this.start_point);
        dest.writeInt(this.finish_action);
        dest.writeInt(this.head_mode);
        // The boolean goes out as one byte: 1 when direction is true (counterclockwise) and 0 when
        // it is false (clockwise).
        dest.writeByte(this.direction ? (byte) 1 : (byte) 0);
    }

    public RainbowHotPointMission() {
    }

    /**
     * Reads the common fields through super(in), then from name onwards in the same order as the
     * writes. Any nonzero byte reads back as true for direction.
     */
    public RainbowHotPointMission(Parcel in) {
        super(in);
        this.name = in.readString();
        this.cover = in.readString();
        this.altitude = in.readInt();
        this.radius = in.readInt();
        this.speed = in.readFloat();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.start_point = in.readInt();
        this.finish_action = in.readInt();
        this.head_mode = in.readInt();
        this.direction = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds this type from a Parcel through CREATOR, which always goes through the
     * Parcel constructor above.
     */
    public static final Parcelable.Creator<RainbowHotPointMission> CREATOR = new Parcelable.Creator<RainbowHotPointMission>() {
        @Override
        public RainbowHotPointMission createFromParcel(Parcel source) {
            return new RainbowHotPointMission(source);
        }

        @Override
        public RainbowHotPointMission[] newArray(int size) {
            return new RainbowHotPointMission[size];
        }
    };
}
