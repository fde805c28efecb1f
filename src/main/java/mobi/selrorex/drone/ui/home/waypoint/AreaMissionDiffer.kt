/*
 * Compares a stored area mission with an edited plan config field by field and reports whether
 * anything differs. isMissionChanged covers the scalar settings, isAreaChanged covers the boundary
 * vertices, and isAnyChanged combines the two. The class is open so that oblique missions can
 * reuse the survey and vertex checks through a subclass.
 */
package mobi.selrorex.drone.ui.home.waypoint

import mobi.selrorex.drone.data.AreaPlanMission
import mobi.selrorex.drone.data.BaseAreaMission
import mobi.selrorex.drone.ui.home.mission.RainbowAreaPlanMission
import mobi.selrorex.drone.ui.home.mission.RainbowAreaVertex

import unnamed.GeoPoint
import unnamed.MissionComparator

/**
 * 功能：航线任务比较器
 */
open class AreaMissionDiffer : MissionComparator() {
    /**
     * Enum fields on the mission are compared by ordinal against the integer codes the config
     * stores, so reordering those enum constants would change the result. The boundary points are
     * not checked here.
     */
    fun isMissionChanged(mission: AreaPlanMission, config: RainbowAreaPlanMission) : Boolean {
        return isBaseMissionChanged(mission, config) ||
                mission.speed != config.speed ||
                isSurveySettingChanged(mission, config) ||
                mission.shootingAngle.ordinal != config.shootingAngle ||
                mission.captureMode.ordinal != config.captureMode ||
                mission.flightCourseMode.ordinal != config.flightCourseMode ||
                mission.flightAltitude != config.flightAltitude ||
                mission.lastMissionWayointIndex != config.lastMissionWayointIndex ||
                mission.gimbalPitch != config.gimbalPitch ||
                mission.start_point != config.start_point
    }

    /**
     * Two missing lists count as unchanged, and exactly one missing list counts as changed. Only
     * when both lists exist are they compared point by point.
     */
    open fun isAreaChanged(mission: AreaPlanMission, config: RainbowAreaPlanMission) : Boolean {
        if (mission.points == null && config.areaVertexLocations == null) return false
        if (mission.points == null || config.areaVertexLocations == null) return true
       return isVertexListChanged(mission.points, config.areaVertexLocations)
    }

    /**
     * Both parameters are typed as BaseAreaMission, so area and oblique configs can share these
     * overlap, course angle, shutter interval and finish action checks.
     */
    fun isSurveySettingChanged(mission: BaseAreaMission, config: BaseAreaMission) : Boolean {
        return mission.frontOverlapRation != config.frontOverlapRation
                || mission.sideOverlapRatio != config.sideOverlapRatio
                || mission.mainCourseAngle != config.mainCourseAngle
                || mission.shutterIntv != config.shutterIntv
                || mission.finishedAction != config.finishedAction
    }

    fun isAnyChanged(mission: AreaPlanMission, config: RainbowAreaPlanMission) : Boolean {
        return isMissionChanged(mission, config) ||
                isAreaChanged(mission, config)
    }

    /**
     * Elements must be GeoPoint on the left and RainbowAreaVertex on the right, or the casts
     * throw. Points match only on exact latitude and longitude equality, and order matters: the
     * same points in a different order count as a change.
     */
    fun isVertexListChanged(missionPoints : List<*>,
                            vertexList : List<*>) : Boolean {
        if (missionPoints.size != vertexList.size) return true

        missionPoints.indices.forEach {
            if ((missionPoints[it] as GeoPoint).latitude !=
                (vertexList[it] as RainbowAreaVertex).latitude ||
                (missionPoints[it] as GeoPoint).longitude !=
                (vertexList[it] as RainbowAreaVertex).longitude
            ) {
                return true
            }
        }
        return false
    }
}
