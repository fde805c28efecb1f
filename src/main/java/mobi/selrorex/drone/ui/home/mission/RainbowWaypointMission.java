/*
 * Holds a waypoint mission: path, heading and pitch modes, an ordered list of RainbowWaypoint
 * entries and a list of RainbowCameraPoint entries. Name, cover, speed, start point, finish action
 * and resume settings are reached through BaseCommonMission. When parceled, the superclass writes
 * its own part first. This class then appends its fields, and the Parcel constructor reads them
 * back in exactly that sequence after super(in).
 */
package mobi.selrorex.drone.ui.home.mission;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import mobi.selrorex.drone.data.BaseCommonMission;

/**
 * 航点任务
 */
public class RainbowWaypointMission extends BaseCommonMission {

    private int path_mode;//飞行类型
    private int heading_mode;//航向模式
    private int pitch_mode;//俯仰模式

    /**
     * These lists are package-private and start empty. The setters can swap in other lists,
     * including null, and parceling keeps that null.
     */
    List<RainbowWaypoint> way_point = new ArrayList<>();//航点列表
    List<RainbowCameraPoint> camera_point = new ArrayList<>();//拍摄点列表

    public RainbowWaypointMission() {
    }

    public int getHeading_mode() {
        return heading_mode;
    }

    public List<RainbowCameraPoint> getCamera_point() {
        return camera_point;
    }

    public int getPath_mode() {
        return path_mode;
    }

    public int getPitch_mode() {
        return pitch_mode;
    }

    public List<RainbowWaypoint> getWay_point() {
        return way_point;
    }

    public void setCamera_point(List<RainbowCameraPoint> camera_point) {
        this.camera_point = camera_point;
    }

    public void setHeading_mode(int heading_mode) {
        this.heading_mode = heading_mode;
    }

    public void setPath_mode(int path_mode) {
        this.path_mode = path_mode;
    }

    public void setPitch_mode(int pitch_mode) {
        this.pitch_mode = pitch_mode;
    }

    public void setWay_point(List<RainbowWaypoint> way_point) {
        this.way_point = way_point;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass part goes first. The Parcel constructor's super(in) consumes exactly that
        // part before the reads below start, so the positions line up.
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeString(this.cover);
        // Each list is written as a count followed by its elements, with the elements in list
        // order. A null list becomes the count -1.
        dest.writeTypedList(this.way_point);
        dest.writeTypedList(this.camera_point);
        dest.writeFloat(this.speed);
        dest.writeInt(this.start_point);
        dest.writeInt(this.finish_action);
        dest.writeInt(this.heading_mode);
        dest.writeInt(this.path_mode);
        dest.writeInt(this.pitch_mode);
        dest.writeInt(this.lastMissionWayointIndex);
        dest.writeFloat(this.toStartPointSpeed);
    }

    /**
     * Must call super(in) first and then read in the same order writeToParcel wrote. Any mismatch
     * misaligns every later field.
     */
    public RainbowWaypointMission(Parcel in) {
        super(in);
        this.name = in.readString();
        this.cover = in.readString();
        // The lists are rebuilt as new ArrayLists through the element classes' CREATORs, or as
        // null where null was written.
        this.way_point = in.createTypedArrayList(RainbowWaypoint.CREATOR);
        this.camera_point = in.createTypedArrayList(RainbowCameraPoint.CREATOR);
        this.speed = in.readFloat();
        this.start_point = in.readInt();
        this.finish_action = in.readInt();
        this.heading_mode = in.readInt();
        this.path_mode = in.readInt();
        this.pitch_mode = in.readInt();
        this.lastMissionWayointIndex = in.readInt();
        this.toStartPointSpeed = in.readFloat();
    }

    /**
     * Android finds this static field by name to rebuild missions. It delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<RainbowWaypointMission> CREATOR = new Parcelable.Creator<RainbowWaypointMission>() {
        @Override
        public RainbowWaypointMission createFromParcel(Parcel source) {
            return new RainbowWaypointMission(source);
        }

        @Override
        public RainbowWaypointMission[] newArray(int size) {
            return new RainbowWaypointMission[size];
        }
    };
}
