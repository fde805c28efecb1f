/*
 * Holds one run record of an area or strip route: when it started and stopped, the route and point
 * where it stopped, and the list of route numbers. The record crosses Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the five fields in the same
 * order. CREATOR calls that constructor whenever a record is rebuilt, for example as one element
 * of an area mission's fly record list.
 */
package mobi.selrorex.drone.ui.home.mission;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 面航带以及条带航线航线执行记录
 *
 */
public class RainbowAreaPlanFlyRecord implements Parcelable {

    // 开始执行的时间
    String startTime;
    // 结束停止执行任务的时间
    String finishTime;
    // 结束停止执行点位
    int finishPoint;
    // 结束停止执行航线
    int finishRoute;
    // 所有航线
    List<Integer> routeList;

    public int getFinishPoint() {
        return finishPoint;
    }

    public int getFinishRoute() {
        return finishRoute;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public List<Integer> getRouteList() {
        return routeList;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setFinishPoint(int finishPoint) {
        this.finishPoint = finishPoint;
    }

    public void setFinishRoute(int finishRoute) {
        this.finishRoute = finishRoute;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public void setRouteList(List<Integer> routeList) {
        this.routeList = routeList;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried in the parcel, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is string, string, int, int, list. The Parcel constructor reads in exactly
        // this order, so reordering one side alone would put the stop time into the start time and
        // so on.
        dest.writeString(this.startTime);
        dest.writeString(this.finishTime);
        dest.writeInt(this.finishPoint);
        dest.writeInt(this.finishRoute);
        // This is written as a generic list of boxed Integers. A null list is written as a length
        // of -1.
        dest.writeList(this.routeList);
    }

    public RainbowAreaPlanFlyRecord() {
    }

    public RainbowAreaPlanFlyRecord(Parcel in) {
        this.startTime = in.readString();
        this.finishTime = in.readString();
        this.finishPoint = in.readInt();
        this.finishRoute = in.readInt();
        // A fresh list is needed because readList appends into the list it is given. If the
        // writer's list was null, the record comes back with an empty list rather than null.
        this.routeList = new ArrayList<>();
        in.readList(this.routeList, Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<RainbowAreaPlanFlyRecord> CREATOR = new Parcelable.Creator<RainbowAreaPlanFlyRecord>() {
        @Override
        public RainbowAreaPlanFlyRecord createFromParcel(Parcel source) {
            return new RainbowAreaPlanFlyRecord(source);
        }

        @Override
        public RainbowAreaPlanFlyRecord[] newArray(int size) {
            return new RainbowAreaPlanFlyRecord[size];
        }
    };
}
