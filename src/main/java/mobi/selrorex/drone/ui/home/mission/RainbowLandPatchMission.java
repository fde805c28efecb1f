/*
 * Extends a waypoint mission with land patch settings: a label, a loop flag, photo and line
 * counts, a speed level, gimbal and shoot modes, an aircraft turn flag and a map of extra
 * parameters. Waypoint and camera point lists are exposed through overridden getters and setters
 * that use raw List types. writeToParcel writes the parent's layout first. It then writes the
 * inherited name, cover, point lists, speed, start point, finish action, resume index and approach
 * speed, followed by the patch fields. The Parcel constructor reads the same sequence.
 */
package mobi.selrorex.drone.ui.home.mission;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The fields are public and also have getters and setters, so callers can change them directly.
 * The parcel methods read and write the fields themselves.
 */
public class RainbowLandPatchMission extends RainbowWaypointMission {

    public String label;

    public boolean loopEnabled;

    /**
     * Declared as HashMap but starts as a LinkedHashMap, so entries keep insertion order until
     * setExtraParams replaces the map.
     */
    public HashMap extraParams = new LinkedHashMap<>();

    public int photoCount;

    public int lineCount;

    public int speedLevel;

    public int gimbalMode;

    public int shootMode;

    public boolean aircraftTurn;

    public int getShootMode() {
        return shootMode;
    }

    public int getLineCount() {
        return lineCount;
    }

    public String getLabel() {
        return label;
    }

    public HashMap getExtraParams() {
        return extraParams;
    }

    public int getSpeedLevel() {
        return speedLevel;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public int getGimbalMode() {
        return gimbalMode;
    }

    /**
     * Returns the inherited camera_point field as a raw List. The setter below replaces the same
     * field.
     */
    @Override
    public List getCamera_point() {
        return camera_point;
    }

    @Override
    public List getWay_point() {
        return way_point;
    }


    public boolean isAircraftTurn() {
        return aircraftTurn;
    }

    public boolean isLoopEnabled() {
        return loopEnabled;
    }

    public void setAircraftTurn(boolean aircraftTurn) {
        this.aircraftTurn = aircraftTurn;
    }

    public void setShootMode(int shootMode) {
        this.shootMode = shootMode;
    }

    public void setLoopEnabled(boolean loopEnabled) {
        this.loopEnabled = loopEnabled;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setExtraParams(HashMap extraParams) {
        this.extraParams = extraParams;
    }

    public void setSpeedLevel(int speedLevel) {
        this.speedLevel = speedLevel;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public void setGimbalMode(int gimbalMode) {
        this.gimbalMode = gimbalMode;
    }

    @Override
    public void setCamera_point(List camera_point) {
        this.camera_point = camera_point;
    }

    @Override
    public void setWay_point(List way_point) {
        this.way_point = way_point;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes its own layout first. Everything after it here must be read in the
        // constructor after super(in), in the same order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeString(this.cover);
        // writeTypedList calls each element's writeToParcel. The constructor reads these lists
        // back with RainbowWaypoint.CREATOR and RainbowCameraPoint.CREATOR, so the elements must
        // be in a form those creators read.
        dest.writeTypedList(this.way_point);
        dest.writeTypedList(this.camera_point);
        dest.writeFloat(this.speed);
        dest.writeInt(this.start_point);
        dest.writeInt(this.finish_action);
        dest.writeInt(this.lastMissionWayointIndex);
        dest.writeFloat(this.toStartPointSpeed);
        // The patch fields start here, after toStartPointSpeed. The label may be null and is read
        // back as null.
        dest.writeString(this.label);
        // This flag and aircraftTurn below are single bytes: 1 for true and 0 for false.
        dest.writeByte(this.loopEnabled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.photoCount);
        dest.writeInt(this.lineCount);
        dest.writeInt(this.speedLevel);
        dest.writeInt(this.gimbalMode);
        dest.writeInt(this.shootMode);
        dest.writeByte(this.aircraftTurn ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public RainbowLandPatchMission() {
    }

    /**
     * Reads in writeToParcel's order: the parent layout through super(in), then name through
     * toStartPointSpeed again, then the patch fields.
     */
    public RainbowLandPatchMission(Parcel in) {
        super(in);
        this.name = in.readString();
        this.cover = in.readString();
        // A list written as -1 (null) comes back as null. Otherwise the result is a new ArrayList
        // of the written length.
        this.way_point = in.createTypedArrayList(RainbowWaypoint.CREATOR);
        this.camera_point = in.createTypedArrayList(RainbowCameraPoint.CREATOR);
        this.speed = in.readFloat();
        this.start_point = in.readInt();
        this.finish_action = in.readInt();
        this.lastMissionWayointIndex = in.readInt();
        this.toStartPointSpeed = in.readFloat();
        this.label = in.readString();
        // Any nonzero byte reads back as true.
        this.loopEnabled = in.readByte() != 0;
        this.photoCount = in.readInt();
        this.lineCount = in.readInt();
        this.speedLevel = in.readInt();
        this.gimbalMode = in.readInt();
        this.shootMode = in.readInt();
        this.aircraftTurn = in.readByte() != 0;
    }

    /**
     * Needed so that unparceling builds this subclass with its patch fields rather than stopping
     * at the parent's layout.
     */
    public static final Parcelable.Creator<RainbowLandPatchMission> CREATOR = new Parcelable.Creator<RainbowLandPatchMission>() {
        @Override
        public RainbowLandPatchMission createFromParcel(Parcel source) {
            return new RainbowLandPatchMission(source);
        }

        @Override
        public RainbowLandPatchMission[] newArray(int size) {
            return new RainbowLandPatchMission[size];
        }
    };
}
