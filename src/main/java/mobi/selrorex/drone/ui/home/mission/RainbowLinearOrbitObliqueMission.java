/*
 * Adds left and right extension distances to an orbit mission for strip-shaped orbit routes. Its
 * parcel layout is the full RainbowOrbitObliqueMission layout (area plan fields, then orbit
 * overlap, point count and radius) followed by these two ints. The Parcel constructor reads the
 * ints back after super(in) in the same left-then-right order.
 */
package mobi.selrorex.drone.ui.home.mission;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 条带环绕航线
 *
 */
public class RainbowLinearOrbitObliqueMission extends RainbowOrbitObliqueMission {

    /**
     * This and rightExtendDistance below are plain ints. The setters accept any value, including
     * negatives.
     */
    private int leftExtendDistance;

    private int rightExtendDistance;

    public int getLeftExtendDistance() {
        return leftExtendDistance;
    }

    public int getRightExtendDistance() {
        return rightExtendDistance;
    }

    public void setLeftExtendDistance(int leftExtendDistance) {
        this.leftExtendDistance = leftExtendDistance;
    }

    public void setRightExtendDistance(int rightExtendDistance) {
        this.rightExtendDistance = rightExtendDistance;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // These are written after the orbit fields, so they come last in the parcel.
        dest.writeInt(this.leftExtendDistance);
        dest.writeInt(this.rightExtendDistance);
    }

    public RainbowLinearOrbitObliqueMission() {
    }

    public RainbowLinearOrbitObliqueMission(Parcel in) {
        // super(in) reads the area and orbit fields, and only then is the parcel positioned at the
        // two extension distances.
        super(in);
        this.leftExtendDistance = in.readInt();
        this.rightExtendDistance = in.readInt();
    }

    /**
     * Needed so that unparceling builds this subclass. The parent's CREATOR would stop after the
     * orbit radius.
     */
    public static final Parcelable.Creator<RainbowLinearOrbitObliqueMission> CREATOR = new Parcelable.Creator<RainbowLinearOrbitObliqueMission>() {
        @Override
        public RainbowLinearOrbitObliqueMission createFromParcel(Parcel source) {
            return new RainbowLinearOrbitObliqueMission(source);
        }

        @Override
        public RainbowLinearOrbitObliqueMission[] newArray(int size) {
            return new RainbowLinearOrbitObliqueMission[size];
        }
    };
}
