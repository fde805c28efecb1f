/*
 * Adds facade (outer wall) settings to an area plan mission: path mode, acquisition direction,
 * shooting distance and an altitude range. writeToParcel appends these five values after the whole
 * RainbowAreaPlanMission layout. The Parcel constructor reads them in the same order after
 * super(in), so the inherited layout is fully read before these values.
 */
package mobi.selrorex.drone.ui.home.mission;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  外墙航线
 *
 */
public class RainbowFacadeMission extends RainbowAreaPlanMission {

    private int path_mode;

    private int acquisition_direction;

    private double shoot_distance;

    /**
     * The setters accept any value, and nothing here keeps min_altitude below max_altitude.
     */
    private double max_altitude;

    private double min_altitude;

    /**
     * The getter and setter use camelCase while the field uses an underscore, but both read and
     * write acquisition_direction.
     */
    public int getAcquisitionDirection() {
        return acquisition_direction;
    }

    public double getMax_altitude() {
        return max_altitude;
    }

    public double getMin_altitude() {
        return min_altitude;
    }

    public int getPath_mode() {
        return path_mode;
    }

    public double getShoot_distance() {
        return shoot_distance;
    }

    public void setAcquisitionDirection(int acquisition_direction) {
        this.acquisition_direction = acquisition_direction;
    }

    public void setMax_altitude(double max_altitude) {
        this.max_altitude = max_altitude;
    }

    public void setMin_altitude(double min_altitude) {
        this.min_altitude = min_altitude;
    }

    public void setPath_mode(int path_mode) {
        this.path_mode = path_mode;
    }

    public void setShoot_distance(double shoot_distance) {
        this.shoot_distance = shoot_distance;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The order is int, double, double, double, int. acquisition_direction is written last
        // even though it is declared second, and the constructor follows this write order, not the
        // declaration order.
        dest.writeInt(this.path_mode);
        dest.writeDouble(this.shoot_distance);
        dest.writeDouble(this.max_altitude);
        dest.writeDouble(this.min_altitude);
        dest.writeInt(this.acquisition_direction);
    }

    public RainbowFacadeMission() {
    }

    public RainbowFacadeMission(Parcel in) {
        super(in);
        this.path_mode = in.readInt();
        this.shoot_distance = in.readDouble();
        this.max_altitude = in.readDouble();
        this.min_altitude = in.readDouble();
        this.acquisition_direction = in.readInt();
    }

    /**
     * Needed so that unparceling builds this subclass. The parent's CREATOR would stop before the
     * five facade values.
     */
    public static final Parcelable.Creator<RainbowFacadeMission> CREATOR = new Parcelable.Creator<RainbowFacadeMission>() {
        @Override
        public RainbowFacadeMission createFromParcel(Parcel source) {
            return new RainbowFacadeMission(source);
        }

        @Override
        public RainbowFacadeMission[] newArray(int size) {
            return new RainbowFacadeMission[size];
        }
    };
}
