/*
 * Describes one waypoint: name, coordinates, altitude, position, a shooting-point flag, auto
 * height matching, radius, heading, gimbal pitch, and an ordered list of RainbowWaypointAction
 * entries. It is parceled field by field, and the actions are nested through their own CREATOR.
 * The write and read sequences must stay identical, because the Parcel carries no field names.
 */
package mobi.selrorex.drone.ui.home.mission;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RainbowWaypoint implements Parcelable {
    private String name;//航点名称
    private double longitude;//经度
    private double latitude;//纬度
    private float altitude;//高度
    private int position;//位置
    /**
     * Stored as an int rather than a boolean and parceled as an int.
     */
    private int camera_point;//是否为拍摄点
    private boolean need_auto_match;//是否自动匹配高度
    private double radius;//运动半径
    private int heading;// 航向
    private float gimbal_pitch;//相机的俯仰角
    /**
     * Starts as an empty list, so a fresh waypoint parcels zero actions rather than null.
     * setActions can still replace it with null.
     */
    private List<RainbowWaypointAction> actions = new ArrayList<>();//航点动作列表

    public List<RainbowWaypointAction> getActions() {
        return actions;
    }

    public float getAltitude() {
        return altitude;
    }

    public int getCamera_point() {
        return camera_point;
    }

    public float getGimbal_pitch() {
        return gimbal_pitch;
    }

    public int getHeading() {
        return heading;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public double getRadius() {
        return radius;
    }

    public boolean isNeed_auto_match() {
        return need_auto_match;
    }

    public void setActions(List<RainbowWaypointAction> actions) {
        this.actions = actions;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public void setCamera_point(int camera_point) {
        this.camera_point = camera_point;
    }

    public void setGimbal_pitch(float gimbal_pitch) {
        this.gimbal_pitch = gimbal_pitch;
    }

    public void setHeading(int heading) {
        this.heading = heading;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeed_auto_match(boolean need_auto_match) {
        this.need_auto_match = need_auto_match;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public RainbowWaypoint() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeFloat(this.altitude);
        dest.writeInt(this.position);
        dest.writeInt(this.camera_point);
        // The boolean travels as a single byte, 1 for true and 0 for false. On reading, any
        // non-zero byte counts as true.
        dest.writeByte(this.need_auto_match ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.radius);
        dest.writeInt(this.heading);
        dest.writeFloat(this.gimbal_pitch);
        // Writes the action count, then each action through its own writeToParcel. A null list is
        // written as the count -1.
        dest.writeTypedList(this.actions);
    }

    /**
     * Mirrors writeToParcel field for field. The actions come back as a new ArrayList built with
     * RainbowWaypointAction.CREATOR, or as null if a null list was written.
     */
    public RainbowWaypoint(Parcel in) {
        this.name = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.altitude = in.readFloat();
        this.position = in.readInt();
        this.camera_point = in.readInt();
        this.need_auto_match = in.readByte() != 0;
        this.radius = in.readDouble();
        this.heading = in.readInt();
        this.gimbal_pitch = in.readFloat();
        this.actions = in.createTypedArrayList(RainbowWaypointAction.CREATOR);
    }

    public static final Creator<RainbowWaypoint> CREATOR = new Creator<RainbowWaypoint>() {
        @Override
        public RainbowWaypoint createFromParcel(Parcel source) {
            return new RainbowWaypoint(source);
        }

        @Override
        public RainbowWaypoint[] newArray(int size) {
            return new RainbowWaypoint[size];
        }
    };
}
