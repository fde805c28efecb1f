/*
 * Extends the area plan mission with resume data for oblique routes: the route and point to resume
 * from, a list of main routes, and its own vertex list. getAreaVertexLocations and
 * setAreaVertexLocations are overridden to use obliqueVertexLocations, so code going through them
 * never touches the parent's list. writeToParcel appends, after the parent's layout, the oblique
 * vertices, the resume route and point, the fly records and the resume route list. The Parcel
 * constructor reads them in that order.
 */
package mobi.selrorex.drone.ui.home.mission;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 倾斜航线
 *
 */
public class RainbowObliqueMission extends RainbowAreaPlanMission {

    /**
     * 多边形顶点（暂时不用）
     */
    private List<RainbowAreaVertex> obliqueVertexLocations;

    /**
     * 断点航线
     */
    private int resumeFlyRoute;

    /**
     * 断点飞行点
     */
    private int resumeFlyPoint;

    /**
     * 断点所在主航线
     */
    private List<Integer> resumeFlyRoutes;

    /**
     * Callers of this getter see obliqueVertexLocations. The parent's writeToParcel uses its own
     * private field directly, not this getter.
     */
    @Override
    public List<RainbowAreaVertex> getAreaVertexLocations() {
        return obliqueVertexLocations;
    }

    public int getResumeFlyPoint() {
        return resumeFlyPoint;
    }

    public int getResumeFlyRoute() {
        return resumeFlyRoute;
    }

    public List<Integer> getResumeFlyRoutes() {
        return resumeFlyRoutes;
    }

    @Override
    public void setAreaVertexLocations(List<RainbowAreaVertex> areaVertexLocations) {
        this.obliqueVertexLocations = areaVertexLocations;
    }

    public void setResumeFlyPoint(int resumeFlyPoint) {
        this.resumeFlyPoint = resumeFlyPoint;
    }

    public void setResumeFlyRoute(int resumeFlyRoute) {
        this.resumeFlyRoute = resumeFlyRoute;
    }

    public void setResumeFlyRoutes(List<Integer> resumeFlyRoutes) {
        this.resumeFlyRoutes = resumeFlyRoutes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null vertex list is written as -1 and read back as null.
        dest.writeTypedList(this.obliqueVertexLocations);
        dest.writeInt(this.resumeFlyRoute);
        dest.writeInt(this.resumeFlyPoint);
        // flyRecords is the protected parent field, written again in this class's section. The
        // constructor reads it back at this position and assigns it, replacing the list that
        // super(in) read.
        dest.writeTypedList(this.flyRecords);
        dest.writeList(this.resumeFlyRoutes);
    }

    public RainbowObliqueMission() {
    }

    public RainbowObliqueMission(Parcel in) {
        super(in);
        this.obliqueVertexLocations = in.createTypedArrayList(RainbowAreaVertex.CREATOR);
        this.resumeFlyRoute = in.readInt();
        this.resumeFlyPoint = in.readInt();
        this.flyRecords = in.createTypedArrayList(RainbowAreaPlanFlyRecord.CREATOR);
        // readList appends into the list it is given, so a new one is made first. A null list on
        // the writing side comes back as an empty list.
        this.resumeFlyRoutes = new ArrayList<>();
        in.readList(this.resumeFlyRoutes, Integer.class.getClassLoader());
    }

    /**
     * Needed so that unparceling reads the resume data after the area plan layout.
     */
    public static final Parcelable.Creator<RainbowObliqueMission> CREATOR = new Parcelable.Creator<RainbowObliqueMission>() {
        @Override
        public RainbowObliqueMission createFromParcel(Parcel source) {
            return new RainbowObliqueMission(source);
        }

        @Override
        public RainbowObliqueMission[] newArray(int size) {
            return new RainbowObliqueMission[size];
        }
    };
}
