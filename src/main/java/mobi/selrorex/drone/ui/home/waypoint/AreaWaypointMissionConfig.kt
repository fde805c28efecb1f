package mobi.selrorex.drone.ui.home.waypoint

import com.example.base.dataModel.RainbowWaypointMissionFlightPathMode
import com.example.base.dataModel.RainbowWaypointMissionHeadingMode
import unnamed.AppRepository
import unnamed.IndexedPoint

// ============================================================
// AREA (SURVEY) WAYPOINT MISSION CONFIGURATION
// ============================================================

open class AreaWaypointMissionConfig : AreaPathMissionConfig() {

    // Overlap ratio, also applied as forward and side overlap
    private var overlapRatio: Double = 0.3

    // Number of segments per orbit
    private var segmentCount: Int = 20

    // Heading of each route point, in route order
    private val areaPoints: MutableList<Int> = ArrayList()

    /**
     * This is declared above init so its initializer runs first: Kotlin runs initializers and init
     * blocks in textual order, and a later initializer would reset the value computed in init.
     */
    private var horizontalDistance: Double = 0.0

    init {
        heading = -45f
        speed = 50.0
        baseCourse = 0.0
        forwardOverlap = overlapRatio
        sideOverlap = overlapRatio
        // This replaces the 20 declared above with the repository default.
        segmentCount = AppRepository.getInstance().computeShotCount()
        // Waypoint mode defaults
        this.headingMode = RainbowWaypointMissionHeadingMode.USING_WAYPOINT_HEADING
        this.flightPathMode = RainbowWaypointMissionFlightPathMode.NORMAL
        this.captureMode = AreaPathMissionConfig.CaptureMode.HOVER_CAPTURE_AT_POINT
        // This reads the superclass's altitude and gimbalPitch as they stand at construction.
        updateHorizontalDistance()
    }

    fun getOverlapRatio(): Double = overlapRatio
    fun getSegmentCount(): Int = segmentCount
    fun getHorizontalDistance(): Double = horizontalDistance

    /** Grid crossings farther than this many orbit diameters (less the overlap) from the area are dropped. */
    fun getDefaultSpacing(): Double = 1.0

    fun getSpacing(): Int {
        val mode = captureMode
        return when (mode) {
            // Hover mode counts the generated waypoints; both interval modes use the per-loop
            // estimate.
            AreaPathMissionConfig.CaptureMode.HOVER_CAPTURE_AT_POINT -> waypoints.size
            AreaPathMissionConfig.CaptureMode.CAPTURE_AT_EQUAL_DIST_INTERVAL,
            AreaPathMissionConfig.CaptureMode.CAPTURE_AT_EQUAL_TIME_INTERVAL -> countWaypointsPerLoop()
        }
    }

    fun getMissionDistance(): Double = AppRepository.getInstance().computeMissionDistance(this)

    /**
     * One orbit's circumference is split into segmentCount pieces. Example: 20 m and 20 segments
     * give about 6.28 m. A segmentCount of 0 gives Infinity.
     */
    override fun getCaptureInterval(): Double = (horizontalDistance * 2 * Math.PI) / segmentCount

    override fun setCaptureMode(captureMode: AreaPathMissionConfig.CaptureMode) {
        super.setCaptureMode(captureMode)
        // Hover capture flies NORMAL paths, and both interval modes switch to CURVED.
        flightPathMode = if (captureMode == AreaPathMissionConfig.CaptureMode.HOVER_CAPTURE_AT_POINT)
            RainbowWaypointMissionFlightPathMode.NORMAL
        else
            RainbowWaypointMissionFlightPathMode.CURVED
    }

    override fun setShootingAngle(a: AreaPathMissionConfig.ShootingAngle) {
        // no-op: shooting angle is not used by this mission type
    }

    fun getPixelSize(): Double = AppRepository.getInstance().getPixelSize()

    /** Metres a pixel covers at the orbit's distance. */
    val gsd: Double
        get() = getPixelSize() * horizontalDistance

    /** Pixels between two shots: the image width less the overlap. */
    fun pixelScale(): Double = AppRepository.getInstance().getCurrentSpec().imageWidth * (1 - overlapRatio)

    /** The orbits' centres: the crossings of the grid. */
    val orbitCenters: List<IndexedPoint>
        get() = pathSegments

    fun setHorizontalDistance(d: Double) {
        // 0 means: derive it from altitude and gimbal pitch
        if (d == 0.0) {
            updateHorizontalDistance()
        } else {
            horizontalDistance = d
        }
    }

    fun setSegmentCount(n: Int) {
        segmentCount = n
    }

    /**
     * This setter keeps forward and side overlap equal to the ratio.
     */
    fun setOverlapRatioAndApply(d: Double) {
        overlapRatio = d
        forwardOverlap = d
        sideOverlap = d
    }

    fun setAreaPoints(points: List<Int>) {
        areaPoints.clear()
        areaPoints.addAll(points)
    }

    /**
     * This returns the live list, so later setAreaPoints calls show through to earlier callers.
     */
    fun getAreaPoints(): MutableList<Int> = areaPoints

    fun updateHorizontalDistance() {
        // horizontalDistance = altitude * tan(90° - |gimbalPitch|), pitch clamped at -85°
        val tilt = gimbalPitch
        // The clamp keeps the tangent above zero, since -90° would give zero distance. Example:
        // altitude 50 m at pitch -45° gives 50 · tan 45° = 50 m; pitch -90° is clamped to -85° and
        // gives about 4.4 m.
        val clampedTilt = if (gimbalPitch < -85f) -85f else tilt
        horizontalDistance = altitude.toDouble() * Math.tan(Math.toRadians((90 - Math.abs(clampedTilt)).toDouble()))
    }

    fun getAngularStep(): Double {
        // Arc length between two segments of an orbit
        return horizontalDistance * 2 * Math.PI / segmentCount
    }

    // Number of waypoints over all orbits
    fun countWaypointsPerLoop(): Int {
        // toInt() truncates the count per orbit before the multiply. Example: a 50 m distance and
        // gsd · pixelScale() = 10 give 1 + 31.4, truncated to 32 per orbit, which is 96 with 3
        // orbit centers.
        return (1 + horizontalDistance * 2 * Math.PI / (gsd * pixelScale())).toInt() * orbitCenters.size
    }

}
