/*
 * An entry for a locally stored mission: file path, timestamp, mission type, display title and
 * subtitle, and an untyped payload. Only path and timestamp go through a Parcel; writeToParcel
 * writes them and the Parcel constructor reads them in that order, so an unparceled copy has null
 * type, title, subtitle and payload. Anything that must survive a Parcel has to be added to both
 * methods in matching order.
 */
package mobi.selrorex.drone.data;

import android.os.Parcel;
import android.os.Parcelable;

import mobi.selrorex.drone.data.mission.LocalMissionManager;

public class LocalMission implements Parcelable {
    public String path;
    public long timestamp;
    public LocalMissionManager.MissionType type;

    public String title;
    public String subtitle;
    /**
     * Untyped, so readers must cast to whatever was stored; it is not parceled.
     */
    public Object payload;


    /**
     * Title, subtitle and payload stay null until set.
     */
    public LocalMission(String path, long timestamp, LocalMissionManager.MissionType type) {
        this.path = path;
        this.timestamp = timestamp;
        this.type = type;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return this.title;
    }

    public LocalMissionManager.MissionType getType() {
        return this.type;
    }

    public String getPath() {
        return this.path;
    }

    public Object getPayload() {
        return this.payload;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setSubtitle(String subTitle) {
        this.subtitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(LocalMissionManager.MissionType type) {
        this.type = type;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<LocalMission> CREATOR = new Creator<LocalMission>() {
        @Override
        public LocalMission createFromParcel(Parcel in) {
            return new LocalMission(in);
        }

        @Override
        public LocalMission[] newArray(int size) {
            return new LocalMission[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Path, then timestamp; the Parcel constructor reads the same order.
        dest.writeString(this.path);
        dest.writeLong(this.timestamp);
    }

    /**
     * Type is not in the Parcel, so it stays null here until setType.
     */
    public LocalMission(Parcel in) {
        this.path = in.readString();
        this.timestamp = in.readLong();
    }
}
