/*
 * Orbit-around-a-point mission holding a center, altitude, radius, start point, heading mode,
 * finish action and auto-finish flag, reporting the hotpoint mission type. getCenter and
 * getLocationPoint both return the locationPoint field, null until setLocationPoint. finishAction
 * is an enum kept apart from the inherited int finish_action and finishedAction, and no setter
 * links them.
 */
package mobi.selrorex.drone.data;

import com.example.base.dataModel.RainbowHotpointHeading;
import com.example.base.dataModel.RainbowHotpointStartPoint;

import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.ui.home.hotpoint.HotPointMissionConfig;

import unnamed.GeoPoint;
import unnamed.MissionSource;

public class HotpointMission extends BaseCommonMission implements MissionSource {
    public GeoPoint locationPoint;
    public int altitude;
    public int radius;
    public RainbowHotpointStartPoint startPoint;
    public RainbowHotpointHeading heading;
    /**
     * Separate from the inherited int finish_action and finishedAction; setting one leaves the
     * others unchanged.
     */
    public HotPointMissionConfig.FinishAction finishAction;

    /**
     * False by default.
     */
    public boolean autoFinish;

    public HotPointMissionConfig.FinishAction getFinishAction() {
        return this.finishAction;
    }

    public RainbowHotpointHeading getHeading() {
        return this.heading;
    }

    /**
     * Same field as getLocationPoint; null until set.
     */
    public GeoPoint getCenter() {
        return locationPoint;
    }

    public RainbowHotpointStartPoint getStartPoint() {
        return this.startPoint;
    }

    public boolean isAutoFinish() {
        return this.autoFinish;
    }

    public void setAutoFinish(boolean autoFinish) {
        this.autoFinish = autoFinish;
    }

    public void setFinishAction(HotPointMissionConfig.FinishAction finishAction) {
        this.finishAction = finishAction;
    }

    public int getAltitude() {
        return this.altitude;
    }

    @Override
    public GeoPoint getLocationPoint() {
        return this.locationPoint;
    }

    public int getRadius() {
        return this.radius;
    }

    @Override
    public LocalMissionManager.MissionType getType() {
        return LocalMissionManager.MissionType.HOTPOINT_MISSION;
    }

    public void setHeading(RainbowHotpointHeading heading) {
        this.heading = heading;
    }

    public void setLocationPoint(GeoPoint locationPoint) {
        this.locationPoint = locationPoint;
    }

    public void setStartPoint(RainbowHotpointStartPoint startPoint) {
        this.startPoint = startPoint;
    }

    public void setAltitude(int altitude) {
        this.altitude = altitude;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
