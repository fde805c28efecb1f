/*
 * Holds one waypoint action as an action number plus an integer parameter. Both are parceled as
 * two ints in a fixed order, and RainbowWaypoint writes its action lists through this class's
 * CREATOR.
 */
package mobi.selrorex.drone.ui.home.mission;

import android.os.Parcel;
import android.os.Parcelable;

public class RainbowWaypointAction implements Parcelable {
    private int action;//动作编号
    private int action_param;//动作参数
    public int getAction() {
        return action;
    }

    public int getAction_param() {
        return action_param;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setAction_param(int action_param) {
        this.action_param = action_param;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public RainbowWaypointAction() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.action);
        dest.writeInt(this.action_param);
    }

    /**
     * Reads action before action_param, matching writeToParcel. Swapping the two reads would
     * silently exchange the values.
     */
    public RainbowWaypointAction(Parcel in) {
        this.action = in.readInt();
        this.action_param = in.readInt();
    }

    public static final Creator<RainbowWaypointAction> CREATOR = new Creator<RainbowWaypointAction>() {
        @Override
        public RainbowWaypointAction createFromParcel(Parcel source) {
            return new RainbowWaypointAction(source);
        }

        @Override
        public RainbowWaypointAction[] newArray(int size) {
            return new RainbowWaypointAction[size];
        }
    };
}
