/*
 * Holds the settings of a facade mission on top of AreaPathMissionConfig: a spacing value, a lower
 * height and an upper height, each reachable through several getter and setter aliases. Photo
 * count and time estimates defer to the parent for parallel routes; otherwise they use a
 * per-segment count or a waypoint-based estimate. Flight time and overlap are delegated to
 * AppRepository, which is handed this config.
 */
package mobi.selrorex.drone.ui.home.waypoint

import android.app.Activity
import com.example.base.dataModel.RainbowWaypointMissionHeadingMode
import com.google.android.gms.maps.model.LatLng
import mobi.selrorex.drone.HelperApp
import mobi.selrorex.drone.RainbowApp
import unnamed.AppRepository
import unnamed.CoordinateUtils
import unnamed.DistanceUtils
import unnamed.GeoPoint
import unnamed.MissionCalculator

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
     * Because setShootingAngle is overridden below with an empty body, this call dispatches to
     * that override and changes nothing.
     */
    init {
        setMainCourseAngle(0.0)
        setShootingAngle(ShootingAngle.COURSE_ALIGNED)
        setCaptureMode(CaptureMode.HOVER_CAPTURE_AT_POINT)
        headingMode = RainbowWaypointMissionHeadingMode.USING_WAYPOINT_HEADING
    }

    override fun getPhotoCount(): Int {
        if (getCaptureMode() == CaptureMode.HOVER_CAPTURE_AT_POINT || pathMode == FacadePathMode.PARALLEL_ROUTE) {
            return super.getPhotoCount()
        } else {
            // Vertical routes without hover capture count photos per segment: segment length
            // divided by the distance flown per shutter interval, truncated, plus a fixed 2. For
            // example, 100 m at a 2 s interval and 5 m/s gives 10 + 2 = 12. A zero interval or
            // speed makes the quotient infinite, and toInt turns that into Int.MAX_VALUE.
            var photoCount = 0
            val lenthcuts = collectSegmentLengths(true)
            val flightWahypointsCount = 2
            for (lenthcut in lenthcuts) {
                val photoVCout = (lenthcut / (getShutterInterval() * speed)).toInt() + flightWahypointsCount
                photoCount += photoVCout
            }
            return photoCount
        }
    }

    fun getFlightTime(): Double {
        // A zero speed makes this Double division return infinity or NaN rather than throw.
        return AppRepository.getInstance().computeMissionDistance(this) / speed
    }

    fun getRouteLength(): Int {
        // Sums each consecutive point-to-point distance times the absolute difference between
        // facadeHeight and offsetDistance, then truncates. Fewer than two points gives 0. With
        // heights 50 and 10 and one 30 m segment, the result is 30 × 40 = 1200.
        var lenth = 0.0
        if (getPoints().size > 1) {
            val facadeLenth = Math.abs(facadeHeight - this.offsetDistance)
            val pathCount = getPoints().size - 1
            for (i in 0 until pathCount) {
                val index = i + 1
                val startPoint = getPoints()[i]
                val endPoint = getPoints()[index]
                if (startPoint != null && endPoint != null) {
                    lenth += DistanceUtils.getDistance(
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
    override fun estimateRouteSeconds(activity: Activity?): Int {
        if (pathMode == FacadePathMode.PARALLEL_ROUTE) {
            return super.estimateRouteSeconds(activity)
        } else {
            val pilotLatLng = RainbowApp.getCurrentLocation()
            // A missing current location is passed on as null; otherwise it is converted from GPS
            // coordinates before the waypoint-based estimate runs.
            val fcPointLatLng = if (pilotLatLng == null) {
                pilotLatLng
            } else {
                CoordinateUtils.toAmapCoordinate(HelperApp.getContext(), pilotLatLng, "CoordinateConverter.CoordType.GPS")
            }
            return MissionCalculator.estimateTotal(activity, getWaypoints(), fcPointLatLng, autoFlightSpeed, repeatTimes, finishedAction)

        }
    }

    fun getOverlap(): Double {
        return AppRepository.getInstance().getFacadeSpacing(this)
    }

    /** The facade's outline points, in order. */
    fun getPoints(): List<GeoPoint> = ArrayList(indexedPoints.values)

    fun getDirection(): AcquisitionDirection = acquisitionDirection

    /** Distance from the facade that the photos are shot at. */
    fun getDistance(): Double = gapDistance

    /**
     * getDistance, getShootDistance, setShootDistance and setFrontDistance all read or write the
     * same gapDistance.
     */
    fun getShootDistance(): Double = gapDistance

    fun setShootDistance(distance: Double) {
        gapDistance = distance
    }

    fun setFrontDistance(distance: Double) {
        gapDistance = distance
    }

    /** Lowest and highest altitude of the facade's route. */
    fun getMinDistance(): Double = offsetDistance

    /**
     * Every min-named accessor and setHeightOffset share offsetDistance.
     */
    fun getMinAltitude(): Double = offsetDistance

    fun getMinFlightAltitude(): Double = offsetDistance

    fun setMinFlightAltitude(altitude: Double) {
        offsetDistance = altitude
    }

    fun setHeightOffset(altitude: Double) {
        offsetDistance = altitude
    }

    /**
     * All max-named accessors and setSideDistance share facadeHeight, so setting a side distance
     * also changes the upper height used by getRouteLength.
     */
    fun getMaxDistance(): Double = facadeHeight

    fun getMaxAltitude(): Double = facadeHeight

    fun getMaxFlightAltitude(): Double = facadeHeight

    fun setMaxFlightAltitude(altitude: Double) {
        facadeHeight = altitude
    }

    fun setSideDistance(altitude: Double) {
        facadeHeight = altitude
    }

    override fun setShootingAngle(angle: ShootingAngle?) {}
}
