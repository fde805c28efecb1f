/*
 * Facade-route mission: an AreaPlanMission with front and side distances, a height offset, a path
 * mode and a left/right capture direction, reporting the facade mission type. Defaults are zero
 * distances and offset, the parallel-route path mode and the left direction. It inherits every
 * area setting unchanged.
 */
package mobi.selrorex.drone.data;

import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.ui.home.waypoint.AcquisitionDirection;
import mobi.selrorex.drone.ui.home.waypoint.FacadeMissionConfig;

/**
 * 立面航线
 */
public class FacadeMission extends AreaPlanMission {
    /**
     * These three double values stay 0.0 until their setters run.
     */
    public double frontDistance = 0.0;
    public double sideDistance = 0.0;
    public double heightOffset = 0.0;
    //航线模式(立面航线)
    public FacadeMissionConfig.FacadePathMode pathMode = FacadeMissionConfig.FacadePathMode.PARALLEL_ROUTE;
    //左右拍摄方向枚举
    public AcquisitionDirection acquisitionDirection = AcquisitionDirection.left;

    /**
     * Overrides AreaPlanMission's type so saved or listed missions tell facade routes apart from
     * plain area plans.
     */
    @Override
    public LocalMissionManager.MissionType getType() {
        return LocalMissionManager.MissionType.FACADE_MISSION;
    }

    public AcquisitionDirection getAcquisitionDirection() {
        return acquisitionDirection;
    }

    public double getSideDistance() {
        return sideDistance;
    }

    public double getFrontDistance() {
        return frontDistance;
    }

    public FacadeMissionConfig.FacadePathMode getPathMode() {
        return pathMode;
    }

    public double getHeightOffset() {
        return heightOffset;
    }

    public void setAcquisitionDirection(AcquisitionDirection acquisitionDirection) {
        this.acquisitionDirection = acquisitionDirection;
    }

    public void setSideDistance(double sideDistance) {
        this.sideDistance = sideDistance;
    }

    public void setFrontDistance(double frontDistance) {
        this.frontDistance = frontDistance;
    }

    public void setPathMode(FacadeMissionConfig.FacadePathMode pathMode) {
        this.pathMode = pathMode;
    }

    public void setHeightOffset(double heightOffset) {
        this.heightOffset = heightOffset;
    }
}
