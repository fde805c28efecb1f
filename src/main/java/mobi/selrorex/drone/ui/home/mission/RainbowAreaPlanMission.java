/*
 * Describes a polygon (area) flight plan on top of the common fields from BaseAreaMission: its
 * vertices, per-route run records used when a stopped run is resumed, altitude, and speed and
 * shooting settings. writeToParcel first lets the parent write its part and then appends this
 * class's fields. The Parcel constructor reads them back in exactly that sequence after super(in).
 * The facade, strip, oblique and orbit subclasses extend both methods by writing after this
 * layout. Any change to the field order here therefore shifts every subclass and must be made in
 * both methods together.
 */
package mobi.selrorex.drone.ui.home.mission;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import mobi.selrorex.drone.data.BaseAreaMission;

/**
 * 面航线
 *
 */
public class RainbowAreaPlanMission extends BaseAreaMission {


    /**
     * 多边形位置信息结合
     */
    private List<RainbowAreaVertex> areaVertexLocations;

    /**
     * 每条航线历史编号和航线执行情况（中途执行停止任务需要记录）
     */
    protected List<RainbowAreaPlanFlyRecord> flyRecords;

    /**
     * 拍摄角度（暂时不用）
     */
    private int shootingAngle;

    /**
     * 拍摄模式（暂时不用）
     * 0：定时拍摄，1：定距拍摄
     */
    private int captureMode;

    /**
     * 起始路线，默认为0
     */
    private int flightCourseMode;

    /**
     * 飞行高度
     */
    private double flightAltitude;

    /*
     * 影像起始角度（暂时不用）
     */
    private float firstRouteGimbalPitch;


    public List<RainbowAreaVertex> getAreaVertexLocations() {
        return areaVertexLocations;
    }

    public int getCaptureMode() {
        return captureMode;
    }

    @Override
    public String getCover() {
        return cover;
    }

    /**
     * These accessors expose firstRouteGimbalPitch under the shorter name FirstGimbalPitch, and
     * the setter below uses the same name.
     */
    public float getFirstGimbalPitch() {
        return firstRouteGimbalPitch;
    }

    public double getFlightAltitude() {
        return flightAltitude;
    }

    public int getFlightCourseMode() {
        return flightCourseMode;
    }

    @Override
    public float getFlightSpeed() {
        return flightSpeed;
    }

    public List<RainbowAreaPlanFlyRecord> getFlyRecords() {
        return flyRecords;
    }

    @Override
    public String getName() {
        return name;
    }

    public int getShootingAngle() {
        return shootingAngle;
    }

    public void setAreaVertexLocations(List<RainbowAreaVertex> areaVertexLocations) {
        this.areaVertexLocations = areaVertexLocations;
    }

    public void setCaptureMode(int captureMode) {
        this.captureMode = captureMode;
    }

    @Override
    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setFirstGimbalPitch(float firstRouteGimbalPitch) {
        this.firstRouteGimbalPitch = firstRouteGimbalPitch;
    }

    public void setFlightAltitude(double flightAltitude) {
        this.flightAltitude = flightAltitude;
    }

    public void setFlightCourseMode(int flightCourseMode) {
        this.flightCourseMode = flightCourseMode;
    }

    @Override
    public void setFlightSpeed(float flightSpeed) {
        this.flightSpeed = flightSpeed;
    }

    public void setFlyRecords(List<RainbowAreaPlanFlyRecord> flyRecords) {
        this.flyRecords = flyRecords;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public void setShootingAngle(int shootingAngle) {
        this.shootingAngle = shootingAngle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields must come first because the Parcel constructor calls super(in)
        // before it reads anything here.
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeString(this.cover);
        // Each vertex and record is written through its own writeToParcel. A null list is written
        // as -1 and read back as null by createTypedArrayList, while an empty list stays empty.
        dest.writeTypedList(this.areaVertexLocations);
        dest.writeTypedList(this.flyRecords);
        dest.writeInt(this.shootingAngle);
        dest.writeInt(this.captureMode);
        dest.writeInt(this.flightCourseMode);
        // flightSpeed, the two overlap ratios, gimbalPitch, finishedAction,
        // lastMissionWayointIndex and toStartPointSpeed are inherited fields that this class
        // writes itself. Their positions here are part of the layout the constructor expects.
        dest.writeFloat(this.flightSpeed);
        dest.writeDouble(this.flightAltitude);
        dest.writeDouble(this.frontOverlapRation);
        dest.writeDouble(this.sideOverlapRatio);
        dest.writeFloat(this.gimbalPitch);
        dest.writeInt(this.finishedAction);
        dest.writeInt(this.lastMissionWayointIndex);
        dest.writeFloat(this.toStartPointSpeed);
        // This is written last, so a subclass's own fields start right after it.
        dest.writeFloat(this.firstRouteGimbalPitch);
    }

    public RainbowAreaPlanMission() {
    }

    public RainbowAreaPlanMission(Parcel in) {
        // After the parent's part, the fields are read with the same types and in the same order
        // as writeToParcel. Reading a float where a double was written would misalign every later
        // field.
        super(in);
        this.name = in.readString();
        this.cover = in.readString();
        // The element type's CREATOR rebuilds each list, so these must match the element types
        // written above.
        this.areaVertexLocations = in.createTypedArrayList(RainbowAreaVertex.CREATOR);
        this.flyRecords = in.createTypedArrayList(RainbowAreaPlanFlyRecord.CREATOR);
        this.shootingAngle = in.readInt();
        this.captureMode = in.readInt();
        this.flightCourseMode = in.readInt();
        this.flightSpeed = in.readFloat();
        this.flightAltitude = in.readDouble();
        this.frontOverlapRation = in.readDouble();
        this.sideOverlapRatio = in.readDouble();
        this.gimbalPitch = in.readFloat();
        this.finishedAction = in.readInt();
        this.lastMissionWayointIndex = in.readInt();
        this.toStartPointSpeed = in.readFloat();
        this.firstRouteGimbalPitch = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild the mission from a Parcel. Each subclass declares its own
     * CREATOR, so its longer layout is read by its own constructor.
     */
    public static final Parcelable.Creator<RainbowAreaPlanMission> CREATOR = new Parcelable.Creator<RainbowAreaPlanMission>() {
        @Override
        public RainbowAreaPlanMission createFromParcel(Parcel source) {
            return new RainbowAreaPlanMission(source);
        }

        @Override
        public RainbowAreaPlanMission[] newArray(int size) {
            return new RainbowAreaPlanMission[size];
        }
    };
}
