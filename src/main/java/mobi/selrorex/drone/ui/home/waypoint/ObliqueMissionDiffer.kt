/*
 * Change check for oblique missions that mirrors isMissionChanged. It compares firstGimbalPitch
 * instead of gimbalPitch and also includes the boundary vertices through the inherited
 * isAreaChanged. Passing the config to isAreaChanged and isSurveySettingChanged requires
 * RainbowObliqueMission to be a RainbowAreaPlanMission.
 */
package mobi.selrorex.drone.ui.home.waypoint

import mobi.selrorex.drone.data.AreaPlanMission
import mobi.selrorex.drone.ui.home.mission.RainbowObliqueMission

class ObliqueMissionDiffer : AreaMissionDiffer() {

    fun isObliqueMissionChanged(mission: AreaPlanMission, config: RainbowObliqueMission) : Boolean {
        return isBaseMissionChanged(mission, config) ||
                mission.speed != config.speed ||
                isSurveySettingChanged(mission, config) ||
                mission.shootingAngle.ordinal != config.shootingAngle ||
                mission.captureMode.ordinal != config.captureMode ||
                mission.flightCourseMode.ordinal != config.flightCourseMode ||
                mission.flightAltitude != config.flightAltitude ||
                mission.lastMissionWayointIndex != config.lastMissionWayointIndex ||
                mission.firstGimbalPitch != config.firstGimbalPitch ||
                mission.start_point != config.start_point ||
                isAreaChanged(mission, config)
    }
}
