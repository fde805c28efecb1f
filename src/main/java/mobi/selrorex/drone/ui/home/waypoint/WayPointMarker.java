/*
 * Pairs a waypoint marker with an aircraft marker of the same type M. Both start from the
 * constructor and can be read or replaced independently with no checks, so either may be null.
 */
package mobi.selrorex.drone.ui.home.waypoint;

public class WayPointMarker<M> {
    private M mWayPointMarker;
    private M mAircraftMarker;

    public WayPointMarker(M wm, M am) {
        this.mWayPointMarker = wm;
        this.mAircraftMarker = am;
    }

    public M getWayPointMarker() {
        return mWayPointMarker;
    }

    public M getAircraftMarker() {
        return mAircraftMarker;
    }

    public void setWayPointMarker(M mWayPointMarker) {
        this.mWayPointMarker = mWayPointMarker;
    }

    public void setAircraftMarker(M mAircraftMarker) {
        this.mAircraftMarker = mAircraftMarker;
    }
}
