/*
 * Tells whether a local WaypointMission differs from a loaded RainbowWaypointMission.
 * missionDiffer checks the inherited base fields, the speed and the enum settings by ordinal, then
 * the waypoints. Waypoints are compared pairwise on height, coordinates and actions. The first
 * mismatch returns true.
 */
package unnamed

import mobi.selrorex.drone.data.WaypointMission
import mobi.selrorex.drone.ui.home.mission.RainbowWaypoint
import mobi.selrorex.drone.ui.home.mission.RainbowWaypointMission

class WaypointMissionComparator : MissionComparator() {

    /**
     * Lists of different length differ at once. Otherwise entries are paired by position, so a
     * reordering counts as a change. First-list elements are cast to TileInfo and throw
     * ClassCastException if they are anything else.
     */
    fun wayPointsDiffer(wayPoints1: List<*>, wayPoints2: List<RainbowWaypoint>): Boolean {
        if (wayPoints1.size != wayPoints2.size) {
            return true
        }

        for (i in wayPoints1.indices) {
            if ((wayPoints1[i] as TileInfo).waypoint.height != (wayPoints2[i] as RainbowWaypoint).altitude
                || (wayPoints1[i] as TileInfo).latitude != (wayPoints2[i] as RainbowWaypoint).latitude
                || (wayPoints1[i] as TileInfo).longitude != (wayPoints2[i] as RainbowWaypoint).longitude
                || actionsDiffer(wayPoints1[i] as TileInfo, wayPoints2[i] )
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Pairs actions by position. The type's ordinal must equal the loaded action code, and count
     * must equal action_param. For example, two local actions against two loaded ones with equal
     * codes and params give false.
     */
    fun actionsDiffer(localWp: TileInfo, loadedWp: RainbowWaypoint): Boolean {
        val rawActions: List<*>? =localWp.waypoint.actions
        val actions = loadedWp.actions
        // both null means unchanged, only one null means changed
        if (rawActions == null && actions == null) {
            return false
        }
        if (rawActions == null || actions == null) {
            return true
        }

        // check size, both should be same size
        if (rawActions.size != actions.size) {
            return true
        }

        for (i in rawActions.indices) {
            val action = rawActions[i] as WaypointActionEntry
            val mAction = actions[i]

            if ((action.actionType.ordinal != mAction.action) || action.count != mAction.action_param) {
                return true
            }
        }
        return false
    }

    fun missionDiffer(mission: WaypointMission, config: RainbowWaypointMission): Boolean {
        // Enum settings are compared by ordinal with stored integers, so reordering an enum's
        // constants changes the result.
        return (
            isBaseMissionChanged(mission, config)
                    || mission.speed != config.speed
                    || mission.finishedAction2.ordinal != config.finish_action
                    || mission.headingMode.ordinal != config.heading_mode
                    || mission.flightPathMode.ordinal != config.path_mode
                    || mission.pitchMode.ordinal != config.pitch_mode
                    || wayPointListDiffer(mission, config)
            )
    }

    fun wayPointListDiffer(mission: WaypointMission, config: RainbowWaypointMission): Boolean {
        // Two missing lists count as equal, while exactly one missing counts as a change.
        if (mission.waypoints == null && config.way_point == null) {
            return false
        }
        if (mission.waypoints == null || config.way_point == null) {
            return true
        }
        return wayPointsDiffer(mission.waypoints, config.way_point)
    }
}
