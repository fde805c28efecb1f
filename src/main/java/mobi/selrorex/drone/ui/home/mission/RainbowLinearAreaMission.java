/*
 * Adds left and right extension distances to an area plan mission for strip routes. writeToParcel
 * appends the two ints after the full RainbowAreaPlanMission layout. The Parcel constructor reads
 * them after super(in) in the same left-then-right order.
 */
package mobi.selrorex.drone.ui.home.mission;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 条带航线
 *
 */
public class RainbowLinearAreaMission extends RainbowAreaPlanMission {

    /**
     * The setters accept any int, including negatives, and no unit is fixed here.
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
        // Left is written before right. Swapping the order on only one side would swap the two
        // distances on the receiving end.
        dest.writeInt(this.leftExtendDistance);
        dest.writeInt(this.rightExtendDistance);
    }

    public RainbowLinearAreaMission() {
    }

    public RainbowLinearAreaMission(Parcel in) {
        // super(in) reads the whole area plan layout first, which leaves the parcel positioned at
        // the two distances.
        super(in);
        this.leftExtendDistance = in.readInt();
        this.rightExtendDistance = in.readInt();
    }

    /**
     * Needed so that Android builds this subclass, not the parent, when unparceling. The parent's
     * CREATOR would stop before the two extra ints.
     */
    public static final Parcelable.Creator<RainbowLinearAreaMission> CREATOR = new Parcelable.Creator<RainbowLinearAreaMission>() {
        @Override
        public RainbowLinearAreaMission createFromParcel(Parcel source) {
            return new RainbowLinearAreaMission(source);
        }

        @Override
        public RainbowLinearAreaMission[] newArray(int size) {
            return new RainbowLinearAreaMission[size];
        }
    };
}
