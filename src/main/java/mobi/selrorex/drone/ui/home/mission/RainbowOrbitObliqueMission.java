/*
 * Adds orbit settings to an area plan mission: an overlap ratio, a point count and a radius.
 * writeToParcel appends them after the RainbowAreaPlanMission layout in the order overlap, point
 * count, radius, which differs from the declaration order. The Parcel constructor follows the
 * write order after super(in). RainbowLinearOrbitObliqueMission extends this class and appends its
 * own values after these three.
 */
package mobi.selrorex.drone.ui.home.mission;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 环绕航线
 *
 */
public class RainbowOrbitObliqueMission extends RainbowAreaPlanMission {

    private int orbit_point_count;

    private double orbitRadius;

    private double orbitOverlapRation;

    public double getOrbitOverlapRation() {
        return orbitOverlapRation;
    }

    public double getOrbitRadius() {
        return orbitRadius;
    }

    public int getOrbit_point_count() {
        return orbit_point_count;
    }

    public void setOrbitOverlapRation(double orbitOverlapRation) {
        this.orbitOverlapRation = orbitOverlapRation;
    }

    public void setOrbitRadius(double orbitRadius) {
        this.orbitRadius = orbitRadius;
    }

    public void setOrbit_point_count(int orbit_point_count) {
        this.orbit_point_count = orbit_point_count;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The types go double, int, double. Reading them in declaration order instead would treat
        // the count's bytes as part of a double.
        dest.writeDouble(this.orbitOverlapRation);
        dest.writeInt(this.orbit_point_count);
        dest.writeDouble(this.orbitRadius);
    }

    public RainbowOrbitObliqueMission() {
    }

    public RainbowOrbitObliqueMission(Parcel in) {
        // super(in) reads the whole area plan layout first, so these three reads start right after
        // firstRouteGimbalPitch.
        super(in);
        this.orbitOverlapRation = in.readDouble();
        this.orbit_point_count = in.readInt();
        this.orbitRadius = in.readDouble();
    }

    /**
     * Needed so that unparceling builds this subclass and reads the three orbit values.
     */
    public static final Parcelable.Creator<RainbowOrbitObliqueMission> CREATOR = new Parcelable.Creator<RainbowOrbitObliqueMission>() {
        @Override
        public RainbowOrbitObliqueMission createFromParcel(Parcel source) {
            return new RainbowOrbitObliqueMission(source);
        }

        @Override
        public RainbowOrbitObliqueMission[] newArray(int size) {
            return new RainbowOrbitObliqueMission[size];
        }
    };
}
