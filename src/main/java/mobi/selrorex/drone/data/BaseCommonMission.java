/*
 * Base mission record implementing MissionSource and Parcelable: name, ids, cover path, coordinate
 * type, start point, finish and route settings, speeds, location text, source and time. getType
 * and getLocationPoint return null here and are overridden by the concrete missions. writeToParcel
 * and the Parcel constructor handle all seventeen fields in one fixed order, and BaseAreaMission
 * appends its fields after them, so reordering here shifts every subclass's stream too.
 * setFinish_action also sets finishedAction, and setSpeed also sets flightSpeed.
 */
package mobi.selrorex.drone.data;

import android.os.Parcel;
import android.os.Parcelable;

import mobi.selrorex.drone.data.mission.LocalMissionManager;

import unnamed.GeoPoint;
import unnamed.MissionSource;

public class BaseCommonMission implements MissionSource, Parcelable {
    protected int missionType;
    protected String name, missionId, userId, coordinateType;
    protected int start_point;
    protected int finish_action, route_type;
    /**
     * setSpeed writes speed and flightSpeed together, but setFlightSpeed writes only flightSpeed,
     * so the two can differ.
     */
    protected float speed, flightSpeed, toStartPointSpeed;
    protected String cover;
    protected int lastMissionWayointIndex;
    /**
     * Mirrors finish_action after setFinish_action, but setFinishedAction can change it alone.
     */
    protected int finishedAction;
    protected String missionLocation;
    protected String source;
    protected String time;

    public BaseCommonMission() {
    }

    public int getMissionType() {
        return this.missionType;
    }

    public void setMissionType(int missionType) {
        this.missionType = missionType;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public String getCover() {
        return this.cover;
    }

    public String getCoordinateType() {
        return this.coordinateType;
    }

    public int getFinish_action() {
        return this.finish_action;
    }

    public void setFinish_action(int finish_action) {
        this.finish_action = finish_action;
        // Keeps both finish fields equal so either getter sees the same value, until a later
        // setFinishedAction breaks the link.
        this.finishedAction = finish_action;
    }

    /**
     * setCoverPath and setCover both write cover, and getCover and getCoverPath both read it.
     */
    public void setCoverPath(String coverPath) {
        this.cover = coverPath;
    }

    @Override
    public String getCoverPath() {
        return this.cover;

    }

    public int getFinishedAction() {
        return this.finishedAction;
    }

    public void setFinishedAction(int finishedAction) {
        this.finishedAction = finishedAction;
    }

    public String getMissionId() {
        return missionId;
    }

    public void setMissionId(String missionId) {
        this.missionId = missionId;
    }

    public int getStart_point() {
        return start_point;
    }

    public void setStart_point(int start_point) {
        this.start_point = start_point;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLastMissionWayointIndex(int index) {
        this.lastMissionWayointIndex = index;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        // Example: setSpeed(5) then setFlightSpeed(8) gives getSpeed 5 and getFlightSpeed 8; in
        // the reverse order both end at 5.
        this.flightSpeed = speed;
    }

    public float getToStartPointSpeed() {
        return this.toStartPointSpeed;
    }

    public void setToStartPointSpeed(float toStartPointSpeed) {
        this.toStartPointSpeed = toStartPointSpeed;
    }

    public int getLastMissionWayointIndex() {
        return this.lastMissionWayointIndex;
    }

    public int getRouteType() {
        return this.route_type;
    }

    public void setCoordinateType(String coordinateType) {
        this.coordinateType = coordinateType;
    }

    public void setRouteType(int route_type) {
        this.route_type = route_type;
    }

    public void setFlightSpeed(float flightSpeed) {
        this.flightSpeed = flightSpeed;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getFlightSpeed() {
        return this.flightSpeed;
    }

    public float getSpeed() {
        return this.speed;
    }

    /**
     * Null means no concrete mission type; subclasses override this.
     */
    public LocalMissionManager.MissionType getType() {
        return null;
    }

    @Override
    public String getMissionLocation() {
        return this.missionLocation;
    }

    public void setMissionLocation(String location) {
        this.missionLocation = location;
    }

    @Override
    public GeoPoint getLocationPoint() {
        // Null here; AreaPlanMission returns its first vertex and HotpointMission its center.
        return null;
    }

    @Override
    public String getMissionTime() {
        return this.time;
    }

    @Override
    public String getSource() {
        return source;
    }

    public void setMissionTime(String time) {
        this.time = time;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public int describeContents() {
        // 0: the flattened data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel data is positional and untyped, so this order must match the Parcel constructor
        // field for field.
        dest.writeString(name);
        dest.writeString(cover);
        dest.writeString(missionId);
        dest.writeString(userId);
        dest.writeInt(lastMissionWayointIndex);
        dest.writeFloat(toStartPointSpeed);
        dest.writeFloat(speed);
        dest.writeInt(start_point);
        dest.writeInt(finish_action);
        dest.writeInt(missionType);
        dest.writeString(coordinateType);
        dest.writeString(missionLocation);
        dest.writeInt(finishedAction);
        dest.writeFloat(flightSpeed);
        dest.writeInt(route_type);
        dest.writeString(source);
        dest.writeString(time);
    }

    /**
     * Always builds exactly a BaseCommonMission.
     */
    public static final Creator<BaseCommonMission> CREATOR = new Creator<BaseCommonMission>() {
        @Override
        public BaseCommonMission createFromParcel(Parcel in) {
            return new BaseCommonMission(in);
        }

        @Override
        public BaseCommonMission[] newArray(int size) {
            return new BaseCommonMission[size];
        }
    };

    /**
     * Reads in the same order writeToParcel writes; any mismatch puts values into the wrong fields
     * instead of failing.
     */
    public BaseCommonMission(Parcel in) {
        name = in.readString();
        cover = in.readString();
        missionId = in.readString();
        userId = in.readString();
        lastMissionWayointIndex = in.readInt();
        toStartPointSpeed = in.readFloat();
        speed = in.readFloat();
        start_point = in.readInt();
        finish_action = in.readInt();
        missionType = in.readInt();
        coordinateType = in.readString();
        missionLocation = in.readString();
        finishedAction = in.readInt();
        flightSpeed = in.readFloat();
        route_type = in.readInt();
        source = in.readString();
        time = in.readString();
    }
}
