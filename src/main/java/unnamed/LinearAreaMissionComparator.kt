package unnamed

import mobi.selrorex.drone.data.LinearAreaMission
import mobi.selrorex.drone.ui.home.mission.RainbowLinearAreaMission
import mobi.selrorex.drone.ui.home.waypoint.AreaMissionDiffer

/**
 * Comparator for [LinearAreaMission]
 */
class LinearAreaMissionComparator : AreaMissionDiffer() {

    /**
     * Check whether the [LinearAreaMission] is changed
     *
     * @param mission Mission to compare
     * @param config Config to compare against
     * @return Whether the Mission is changed
     */
    fun isLinearAreaMissionChanged(mission: LinearAreaMission, config: RainbowLinearAreaMission): Boolean {
        // The checks short-circuit left to right. isAreaChanged runs only when the base comparison
        // and both extend distances found no change.
        return (isMissionChanged(mission, config)
                || mission.leftExtendDistance != config.leftExtendDistance
                || mission.rightExtendDistance != config.rightExtendDistance
                || isAreaChanged(mission, config))
    }
}
