/*
 * Decides whether a surround mission differs from a loaded config. The inherited base and survey
 * checks from AreaMissionDiffer run first, then the area centre, both radii, the altitude bounds
 * and the start angle. The first difference found makes the result true.
 */
package unnamed

import mobi.selrorex.drone.ui.home.SurroundMission
import mobi.selrorex.drone.ui.home.mission.RainbowSurroundMission
import mobi.selrorex.drone.ui.home.waypoint.AreaMissionDiffer

class SurroundMissionComparator : AreaMissionDiffer() {

    fun isMissionChanged(mission: SurroundMission, config: RainbowSurroundMission): Boolean {
        return isBaseMissionChanged(mission, config) || isSurveySettingChanged(mission, config)
                || mission.area.latitude != config.latitude
                || mission.area.longitude != config.longitude
                || mission.radius != config.radius
                || mission.building_radius != config.building_radius
                || mission.min_altitude != config.min_altitude
                || mission.max_altitude != config.max_altitude
                || mission.startAngle != config.startAngle
    }
}
