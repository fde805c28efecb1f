/*
 * Compares missions from the data package with their config counterparts field by field, and
 * checks whether configs carry waypoints or area vertices. The "matching" functions return true
 * only when every compared value is equal, while isBaseMissionChanged returns true on any single
 * difference. Every function is stateless and reads only its arguments, and the class is open for
 * extension.
 */
package unnamed

import android.text.TextUtils
import mobi.selrorex.drone.data.AreaPlanMission
import mobi.selrorex.drone.data.BaseCommonMission
import mobi.selrorex.drone.data.WaypointMission
import mobi.selrorex.drone.ui.home.SurroundMission
import mobi.selrorex.drone.ui.home.mission.RainbowAreaPlanMission
import mobi.selrorex.drone.ui.home.mission.RainbowSurroundMission
import mobi.selrorex.drone.ui.home.mission.RainbowWaypointMission

/**
 * Compares saved missions with their configs.
 */
open class MissionComparator {

    /**
     * isSurroundMissionMatching calls this before it compares any coordinates.
     */
    fun hasSurroundLocationError(mission: RainbowSurroundMission): Boolean {
        return !mission.latitude.isNaN()
                || !mission.longitude.isNaN()
                || mission.latitude != 0.0 && mission.longitude != 0.0
    }

    fun isSurroundLocationMissing(mission: RainbowSurroundMission): Boolean {
        return !mission.latitude.isNaN()
                || !mission.longitude.isNaN()
                || mission.latitude != 0.0
                || mission.longitude != 0.0
    }

    /**
     * Any difference among the nine fields counts as a change. String fields go through
     * TextUtils.equals, so two nulls count as equal and a null against a non-null counts as a
     * change.
     */
    fun isBaseMissionChanged(mission: BaseCommonMission, config: BaseCommonMission): Boolean {
        return !TextUtils.equals(mission.name, config.name)
                || !TextUtils.equals(mission.missionId, config.missionId)
                || !TextUtils.equals(mission.userId, config.userId)
                || mission.lastMissionWayointIndex != config.lastMissionWayointIndex
                || mission.toStartPointSpeed != config.toStartPointSpeed
                || mission.missionType != config.missionType
                || !TextUtils.equals(mission.missionLocation, config.missionLocation)
                || mission.flightSpeed != config.flightSpeed
                || mission.routeType != config.routeType
    }

    /**
     * All conditions must hold. A null area returns false before area.latitude is read, and
     * doubles are compared exactly, so a radius of 10.0 against 10.0000001 is a mismatch.
     */
    fun isSurroundMissionMatching(mission: SurroundMission, config: RainbowSurroundMission): Boolean {
        return mission.area != null
                && hasSurroundLocationError(config)
                && mission.area.latitude == config.latitude
                && mission.area.longitude == config.longitude
                && mission.min_altitude == config.min_altitude
                && mission.max_altitude == config.max_altitude
                && mission.radius == config.radius
                && mission.building_radius == config.building_radius
    }

    /**
     * A null list and an empty list both give false.
     */
    fun hasWaypoints(mission: RainbowWaypointMission): Boolean {
        return mission.way_point != null && mission.way_point.size > 0
    }

    /**
     * Points are compared pairwise by index, so the same points in another order do not match: [A,
     * B] against [B, A] gives false. Only latitude and longitude are compared, and other waypoint
     * fields are ignored.
     */
    fun isWaypointMissionMatching(mission: WaypointMission, config: RainbowWaypointMission): Boolean {
        if (mission.waypoints == null || config.way_point == null) {
            return false
        }
        // Checking sizes first keeps the indexed loop within the bounds of both lists.
        if (mission.waypoints.size != config.way_point.size) {
            return false
        }
        for (i in mission.waypoints.indices) {
            if (mission.waypoints[i].latitude != config.way_point[i].latitude ||
                mission.waypoints[i].longitude != config.way_point[i].longitude
            ) {
                return false
            }
        }
        return true
    }

    /**
     * A null list and an empty list both give false.
     */
    fun hasAreaVertices(mission: RainbowAreaPlanMission): Boolean {
        return mission.areaVertexLocations != null && mission.areaVertexLocations.size > 0
    }

    /**
     * Uses the same scheme as isWaypointMissionMatching, applied to area vertices. A null list on
     * either side or a size mismatch gives false, order matters, and only latitude and longitude
     * are checked.
     */
    fun isAreaPlanMatching(mission: AreaPlanMission, config: RainbowAreaPlanMission): Boolean {
        if (mission.points == null || config.areaVertexLocations == null) {
            return false
        }
        if (mission.points.size != config.areaVertexLocations.size) {
            return false
        }
        for (i in mission.points.indices) {
            if (mission.points[i].latitude != config.areaVertexLocations[i].latitude ||
                mission.points[i].longitude != config.areaVertexLocations[i].longitude
            ) {
                return false
            }
        }
        return true
    }
}
