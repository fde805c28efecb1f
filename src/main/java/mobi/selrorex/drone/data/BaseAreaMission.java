/*
 * Adds front and side overlap ratios, gimbal pitch, main course angle and shutter interval on top
 * of BaseCommonMission, and extends its Parcel format. writeToParcel lets the parent write its
 * fields first, then appends these five; the Parcel constructor calls super(in) and reads them
 * back in the same order, so both must change together. getType returns null here, leaving the
 * concrete type to subclasses.
 */
package mobi.selrorex.drone.data;

import android.os.Parcel;
import android.os.Parcelable;

import mobi.selrorex.drone.data.mission.LocalMissionManager;

public class BaseAreaMission extends BaseCommonMission {
    /**
     * Private, unlike the other fields, so subclasses reach it only through getShutterIntv and
     * setShutterIntv.
     */
    private double shutterIntv;
    protected double frontOverlapRation;
    protected double sideOverlapRatio;
    protected float gimbalPitch;
    protected double mainCourseAngle;

    public BaseAreaMission() {
    }

    public double getFrontOverlapRation() {
        return frontOverlapRation;
    }

    public void setFrontOverlapRation(double frontOverlapRation) {
        this.frontOverlapRation = frontOverlapRation;
    }

    public double getSideOverlapRatio() {
        return sideOverlapRatio;
    }

    public void setSideOverlapRatio(double sideOverlapRatio) {
        this.sideOverlapRatio = sideOverlapRatio;
    }

    public float getGimbalPitch() {
        return gimbalPitch;
    }

    public void setGimbalPitch(float gimbalPitch) {
        this.gimbalPitch = gimbalPitch;
    }

    public double getMainCourseAngle() {
        return mainCourseAngle;
    }

    public void setMainCourseAngle(double mainCourseAngle) {
        this.mainCourseAngle = mainCourseAngle;
    }

    public double getShutterIntv() {
        return shutterIntv;
    }

    public void setShutterIntv(double shutterIntv) {
        this.shutterIntv = shutterIntv;
    }

    @Override
    public LocalMissionManager.MissionType getType() {
        return null;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first because the Parcel constructor consumes them through
        // super(in) before reading these.
        super.writeToParcel(dest, flags);
        dest.writeDouble(frontOverlapRation);
        dest.writeDouble(sideOverlapRatio);
        dest.writeFloat(gimbalPitch);
        dest.writeDouble(mainCourseAngle);
        dest.writeDouble(shutterIntv);
    }

    public BaseAreaMission(Parcel in) {
        // Reads all of BaseCommonMission's fields, leaving the stream positioned at
        // frontOverlapRation.
        super(in);
        frontOverlapRation = in.readDouble();
        sideOverlapRatio = in.readDouble();
        gimbalPitch = in.readFloat();
        mainCourseAngle = in.readDouble();
        shutterIntv = in.readDouble();
    }

    /**
     * Builds instances of exactly BaseAreaMission from a Parcel.
     */
    public static final Parcelable.Creator<BaseAreaMission> CREATOR = new Parcelable.Creator<BaseAreaMission>() {
        @Override
        public BaseAreaMission createFromParcel(Parcel source) {
            return new BaseAreaMission(source);
        }

        @Override
        public BaseAreaMission[] newArray(int size) {
            return new BaseAreaMission[size];
        }
    };
}
