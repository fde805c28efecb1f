/*
 * Holds the settings of an orbit mission around one shooting point: the point's coordinates, the
 * orbit radius, the building radius, the altitude bounds, the capture mode and the start angle. It
 * also carries name, cover, speed, overlap ratios, gimbal pitch and finish settings, which come in
 * through BaseAreaMission. Android moves it between components as a Parcel. writeToParcel and the
 * Parcel constructor have to list the same fields, in the same order and with the same types,
 * because a Parcel is read back purely by position.
 */
package mobi.selrorex.drone.ui.home.mission;

import android.os.Parcel;
import android.os.Parcelable;

import mobi.selrorex.drone.data.BaseAreaMission;

public class RainbowSurroundMission extends BaseAreaMission {

    /**
     * 拍摄点经度
     */
    private double longitude;
    /**
     * 拍摄点纬度
     */
    private double latitude;
    /**
     * 环绕半径
     */
    private double radius;
    /**
     * 建筑物半径
     */
    private double building_radius;
    /**
     * 设定飞机的最小飞行高度
     */
    private double min_altitude;
    /**
     * 设定飞机的最大飞行高度
     */
    private double max_altitude;

    private int captureMode;//拍摄模式

    /**
     * New missions start at angle 0. The Parcel constructor overwrites this with the stored value.
     */
    private int startAngle = 0; // 起始角度

    public double getBuilding_radius() {
        return building_radius;
    }

    public int getCaptureMode() {
        return captureMode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getMax_altitude() {
        return max_altitude;
    }

    public double getMin_altitude() {
        return min_altitude;
    }

    public double getRadius() {
        return radius;
    }

    public int getStartAngle() {
        return startAngle;
    }

    public void setBuilding_radius(double building_radius) {
        this.building_radius = building_radius;
    }

    public void setCaptureMode(int captureMode) {
        this.captureMode = captureMode;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMax_altitude(double max_altitude) {
        this.max_altitude = max_altitude;
    }

    public void setMin_altitude(double min_altitude) {
        this.min_altitude = min_altitude;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed sequence, which differs from the declaration order:
        // latitude comes before longitude. Speed, gimbalPitch and toStartPointSpeed go out as
        // floats, the other numbers as doubles or ints. The Parcel constructor depends on this
        // exact sequence, so a new field must be appended at the same position in both methods.
        dest.writeString(this.name);
        dest.writeString(this.cover);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeFloat(this.speed);
        dest.writeDouble(this.radius);
        dest.writeDouble(this.building_radius);
        dest.writeDouble(this.min_altitude);
        dest.writeDouble(this.max_altitude);
        dest.writeDouble(this.frontOverlapRation);
        dest.writeDouble(this.sideOverlapRatio);
        dest.writeFloat(this.gimbalPitch);
        dest.writeInt(this.finishedAction);
        dest.writeInt(this.lastMissionWayointIndex);
        dest.writeFloat(this.toStartPointSpeed);
        dest.writeInt(this.captureMode);
        dest.writeInt(this.startAngle);
    }

    /**
     * Leaves every field at its Java default (0 or null), with startAngle set to 0, for callers
     * that fill it in through the setters.
     */
    public RainbowSurroundMission() {
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them. Reading a float where a double
     * was written, or swapping two reads, would shift every later value.
     */
    public RainbowSurroundMission(Parcel in) {
        this.name = in.readString();
        this.cover = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.speed = in.readFloat();
        this.radius = in.readDouble();
        this.building_radius = in.readDouble();
        this.min_altitude = in.readDouble();
        this.max_altitude = in.readDouble();
        this.frontOverlapRation = in.readDouble();
        this.sideOverlapRatio = in.readDouble();
        this.gimbalPitch = in.readFloat();
        this.finishedAction = in.readInt();
        this.lastMissionWayointIndex = in.readInt();
        this.toStartPointSpeed = in.readFloat();
        this.captureMode = in.readInt();
        this.startAngle = in.readInt();
    }

    /**
     * Android looks up this static field by name to rebuild instances. It delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<RainbowSurroundMission> CREATOR = new Parcelable.Creator<RainbowSurroundMission>() {
        @Override
        public RainbowSurroundMission createFromParcel(Parcel source) {
            return new RainbowSurroundMission(source);
        }

        @Override
        public RainbowSurroundMission[] newArray(int size) {
            return new RainbowSurroundMission[size];
        }
    };
}
