package mobi.selrorex.drone.ui.home.waypoint

import android.app.Activity
import com.example.base.dataModel.RainbowWaypointMissionHeadingMode
import com.google.android.gms.maps.model.LatLng
import mobi.selrorex.drone.HelperApp
import mobi.selrorex.drone.RainbowApp
import mobi.selrorex.drone.util.AircraftSpecStore
import mobi.selrorex.drone.util.CoordinateUtil
import mobi.selrorex.drone.util.GeoUtils
import mobi.selrorex.drone.util.MissionUtils

/**
 * 立面航线的参数配置
 */
class FacadeMissionConfig : AreaPathMissionConfig() {

    /**
     * 航线间隔
     */
    var gapDistance = 50.0

    /**
     * 外扩距离
     */
    var offsetDistance = 10.0

    /**
     * 立面高度
     */
    var facadeHeight = 50.0

    /**
     * 采集方向
     */
    var acquisitionDirection: AcquisitionDirection = AcquisitionDirection.left
        set(value) {
            field = value
        }

    /**
     * 航线方法
     */
    var pathMode: FacadePathMode = FacadePathMode.PARALLEL_ROUTE
        set(value) {
            field = value
        }

    enum class FacadePathMode(val value: Int) {
        /**
         * 平行航线
         */
        PARALLEL_ROUTE(0),

        /**
         * 竖向航线
         */
        VERTICAL_ROUTE(1);

    }

    /**
     * These defaults fly a facade mission with per-waypoint heading, hovering to shoot at each
     * point, and a main course angle of zero.
     */
    init {
        setMainCourseAngle(0f)
        setShootingAngle(ShootingAngle.COURSE_ALIGNED)
        setCaptureMode(CaptureMode.HOVER_CAPTURE_AT_POINT)
        headingMode = RainbowWaypointMissionHeadingMode.USING_WAYPOINT_HEADING
    }

    /**
     * Hover capture or a parallel route uses the base count. Otherwise each segment gives its
     * length / (interval × speed), truncated, plus 2 for its two end waypoints. For example, 100 m
     * at a 2 s interval and 5 m/s gives 10 + 2 = 12.
     */
    override fun getPhotoCount(): Int {
        if (getCaptureMode() == CaptureMode.HOVER_CAPTURE_AT_POINT || pathMode == FacadePathMode.PARALLEL_ROUTE) {
            return super.getPhotoCount()
        } else {
            var photoCount = 0
            val lenthcuts = getSegmentLengths(true)
            val flightWahypointsCount = 2
            for (lenthcut in lenthcuts) {
                val photoVCout = (lenthcut / (getPhotoInterval() * speed)).toInt() + flightWahypointsCount
                photoCount += photoVCout
            }
            return photoCount
        }
    }

    override fun getFlightTime(): Double {
        return AircraftSpecStore.getInstance().getFlightTime(this)
    }

    /**
     * Sums each consecutive point pair's distance times |facadeHeight − offsetDistance|. Pairs
     * with a null point are skipped, and fewer than two points give 0. For example, 30 m at height
     * 50 and offset 10 gives 1200. The sum is truncated to Int.
     */
    override fun getRouteLength(): Int {
        var lenth = 0.0
        if (getPoints().size > 1) {
            val facadeLenth = Math.abs(facadeHeight - this.offsetDistance)
            val pathCount = getPoints().size - 1
            for (i in 0 until pathCount) {
                val index = i + 1
                val startPoint = getPoints()[i]
                val endPoint = getPoints()[index]
                if (startPoint != null && endPoint != null) {
                    lenth += GeoUtils.getDistance(
                        LatLng(startPoint.latitude, startPoint.longitude),
                        LatLng(endPoint.latitude, endPoint.longitude)
                    ) * facadeLenth
                }
            }
        }
        return lenth.toInt()
    }

    /**
     * 创建航线，根据不同的航线方向，创建不同的航线
     */
    override fun createMission(activity: Activity?): Int {
        if (pathMode == FacadePathMode.PARALLEL_ROUTE) {
            return super.createMission(activity)
        } else {
            // With no pilot location, null is passed on. Otherwise it is converted before the
            // vertical route is built from the waypoint list.
            val pilotLatLng = RainbowApp.getPilotLatLng()
            val fcPointLatLng = if (pilotLatLng == null) {
                pilotLatLng
            } else {
                CoordinateUtil.convert(HelperApp.getContext(), pilotLatLng, "CoordinateConverter.CoordType.GPS")
            }
            return MissionUtils.createMission(activity, getWaypointList(), fcPointLatLng, speed, altitude, finishedAction)

        }
    }

    override fun getOverlap(): Double {
        return AircraftSpecStore.getInstance().getOverlap(this)
    }

    /**
     * Ignores every angle, including the one set in init, so the shooting angle cannot be changed
     * on a facade mission.
     */
    override fun setShootingAngle(angle: ShootingAngle?) {}
}
