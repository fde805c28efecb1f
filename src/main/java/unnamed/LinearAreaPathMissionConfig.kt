/*
 * Holds a polyline of named points plus two side offsets, A and B, and derives a four-corner strip
 * around each segment. Every point or offset change ends in rebuildVertexPaths. That method
 * rebuilds the corner lists in mLinearAreaVertexMap and the segment angles in
 * mLinearAreaVertexAngleMap, and the other maps here are only cleared and exposed. Corners come
 * from computeBearing, perpendicular offsets computed by AppRepository, and, at inner points, line
 * intersections found by intersectLines, which checks isCollinear first. computeTotalLength and
 * getInsertPoints only read the state already built.
 */
package unnamed

import java.util.LinkedList
import mobi.selrorex.drone.ui.home.waypoint.AreaPathMissionConfig
import mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor

/**
 * Point keys must run from "linear_area_point 0" to N-1 without gaps, because getPoint and the
 * path builder look points up by position. Offsets A and B start at 30 and reset restores 30.
 */
class LinearAreaPathMissionConfig(
    var mLinearAreaPointMap: MutableMap<String, GeoPoint> = mutableMapOf(),
    val mLinearAreaVertexAngleMap: MutableMap<String, Any?> = mutableMapOf(),
    val mLinearAreaAreaWaypointMap: MutableMap<String, Any?> = mutableMapOf(),
    var mLinearAreaOffsetA: Int = 30,
    var mLinearAreaOffsetB: Int = 30,
    val mLinearAreaVertexMap: MutableMap<String, MutableList<GeoPoint?>> = mutableMapOf()
) : AreaPathMissionConfig() {
    /**
     * 清空
     */
    override fun reset() {
        super.reset()
        // The derived maps are cleared directly rather than rebuilt, so paths and angles empty
        // together with the points.
        mLinearAreaPointMap.clear()
        mLinearAreaVertexAngleMap.clear()
        mLinearAreaAreaWaypointMap.clear()
        mLinearAreaOffsetA = 30
        mLinearAreaOffsetB = 30
        mLinearAreaVertexMap.clear()
    }

    /**
     * 更新地图上的点
     */
    fun addPoint(pointName: String, rainbowLatLng: GeoPoint) {
        mLinearAreaPointMap[pointName] = rainbowLatLng
        // A new or replaced point changes its neighbouring strips, so all paths are recomputed.
        rebuildVertexPaths()
    }

    fun getPoint(index: Int): GeoPoint? {
        // The key is built from the index, so a point stored under any other name is invisible
        // here and to rebuildVertexPaths.
        return mLinearAreaPointMap["linear_area_point $index"]
    }

    fun computeTotalLength(): Int {
        var length = 0.0
        for(entry in mLinearAreaVertexMap.entries) {
            // Keys each corner by its position in the strip's list, 0 to 3 as rebuildVertexPaths
            // builds it, which is the map form computePathLength takes.
            val map = mutableMapOf<Int, GeoPoint?>()
            for(point in entry.value) {
                map[entry.value.indexOf(point)] = point
            }
            length += computePathLength(map)
        }
        // Adds up every strip's length and truncates it, so strips of 10.6 and 20.7 give 31.
        return length.toInt()
    }

    fun intersectLines(
        aPoint: GeoPoint, bPoint: GeoPoint,
        cPoint: GeoPoint, dPoint: GeoPoint
    ): GeoPoint {
        val retPoint: GeoPoint
        val aPointLng = aPoint.longitude
        val aPointLat = aPoint.latitude
        val bPointLng = bPoint.longitude
        val bPointLat = bPoint.latitude
        val cPointLng = cPoint.longitude
        val cPointLat = cPoint.latitude
        val dPointLng = dPoint.longitude
        val dPointLat = dPoint.latitude
        // Near-parallel lines have no usable crossing, so the midpoint of A and D is returned
        // instead.
        if (isCollinear(aPoint, bPoint, cPoint, dPoint)) {
            retPoint = GeoPoint(
                (aPointLat + dPointLat) / 2,
                (aPointLng + dPointLng) / 2
            )
        } else {
            // Solves both line equations with latitude and longitude as plane axes, where line AB
            // satisfies abLatDelta*lng = abLngDelta*lat - abCross. For example, A(0,0), B(1,1),
            // C(0,1), D(1,0) as (lat, lng) give latitude -1 / -2 = 0.5 and longitude 0.5.
            val abLatDelta = bPointLat - aPointLat
            val abCross = aPointLat * bPointLng - bPointLat * aPointLng
            val abLngDelta = bPointLng - aPointLng
            val cdLatDelta = dPointLat - cPointLat
            val latitude = ((cPointLat * dPointLng - dPointLat * cPointLng) * abLatDelta - abCross * cdLatDelta) /
                    ((dPointLng - cPointLng) * abLatDelta - cdLatDelta * abLngDelta)
            retPoint = if (abLatDelta == 0.0) {
                // AB runs along a parallel, so the longitude comes from line CD.
                GeoPoint(latitude, ((dPointLng - cPointLng) * latitude - (cPointLat * dPointLng - dPointLat * cPointLng)) / cdLatDelta)
            } else {
                // Takes the longitude from line AB's own equation, which works because abLatDelta
                // is non-zero in this branch.
                GeoPoint(latitude, (abLngDelta * latitude - abCross) / abLatDelta)
            }
        }
        return retPoint
    }

    // 当点角度 > 360 -360
    fun normalizeAngle(angle: Double): Double {
        var angle = angle
        // The angle is corrected once in each direction, so inputs from -360 to 720 land in 0 to
        // 360: 450 gives 90, -90 gives 270 and 720 gives 360.
        if (angle > 360) {
            angle -= 360.0
        }
        return if (angle < 0) angle + 360 else angle
    }

    /**
     * Compares only the directions of AB and CD, not where the lines lie. Two lines whose end
     * longitudes differ by under 2e-8 match, and one such line against a sloped one never does.
     * Otherwise the latitude-per-longitude slopes must differ by under 0.01, so slopes 1.000 and
     * 1.005 match.
     */
    fun isCollinear(
        aPoint: GeoPoint, bPoint: GeoPoint,
        cPoint: GeoPoint, dPoint: GeoPoint
    ): Boolean {
        val aPointLng: Double = aPoint.longitude
        val aPointLat: Double = aPoint.latitude
        val bPointLng: Double = bPoint.longitude
        val bPointLat: Double = bPoint.latitude
        val cPointLng: Double = cPoint.longitude
        val cPointLat: Double = cPoint.latitude
        val dPointLng: Double = dPoint.longitude
        val dPointLat: Double = dPoint.latitude
        val abz = 0.00000002
        return if (Math.abs(aPointLng - bPointLng) < abz) {
            Math.abs(cPointLng - dPointLng) < abz
        } else if (Math.abs(cPointLng - dPointLng) < abz) {
            false
        } else {
            val slopeAB: Double = (bPointLat - aPointLat) / (bPointLng - aPointLng)
            val slopeCD: Double = (dPointLat - cPointLat) / (dPointLng - cPointLng)
            Math.abs(slopeAB - slopeCD) < 1e-2
        }
    }

    // 计算两个点之间连线的角度
    fun computeBearing(pStart: GeoPoint?, pEnd: GeoPoint?): Double {
        // Starts from the executor's bearing and remaps it by the quadrant pEnd lies in relative
        // to pStart, and both points must be non-null.
        var bearing = WaypointMissionExecutor.getInstance().computeBearing(pStart, pEnd)
        // The quadrant tests use strict comparisons on the unchanged coordinates, so at most one
        // of them fires; north-east, for example, gives 270 minus the base bearing.
        if (pEnd!!.latitude > pStart!!.latitude && pEnd.longitude < pStart.longitude) {
            // 第四象限，角度+270
            bearing += 270.0
        }
        if (pEnd.latitude < pStart.latitude && pEnd.longitude < pStart.longitude) {
            // 第三象限，角度取正北直线与连线夹角的余角
            bearing = 90 - bearing
        }
        if (pEnd.latitude < pStart.latitude && pEnd.longitude > pStart.longitude) {
            // 第二象限，角度+90
            bearing += 90.0
        }
        if (pEnd.latitude > pStart.latitude && pEnd.longitude > pStart.longitude) {
            // 第一象限，角度等于下一点在正北方向上的延长点与当前点连接所在线与原来角度的余角后，相加180
            bearing = 180 + (90 - bearing)
        }
        // These equal-coordinate cases run after the quadrant branches and override them, and
        // identical points end at 90 because the longitude test runs last.
        if (pEnd.latitude == pStart.latitude) {
            // 在正东或正西方向，为180度或0度
            bearing = if (pEnd.longitude > pStart.longitude) 180.0 else 0.0
        }
        if (pEnd.longitude == pStart.longitude) {
            bearing = if (pEnd.latitude > pStart.latitude) 270.0 else 90.0
        }
        return bearing
    }

    /**
     * Works in three passes: the four corners of each segment, then two shared corners per point,
     * then one four-corner strip per segment.
     */
    fun rebuildVertexPaths() {
        // Cleared before the early return so that fewer than two points leave no paths or angles behind.
        mLinearAreaVertexMap.clear()
        mLinearAreaVertexAngleMap.clear()
        if (mLinearAreaPointMap.size <= 1) {
            return
        }
        val vertexPathMap: MutableMap<String, MutableList<GeoPoint>> = mutableMapOf()
        // Segment i joins point i-1 and point i. Corners 0 and 3 are offset by mLinearAreaOffsetA
        // and corners 1 and 2 by mLinearAreaOffsetB. Corners 0 and 1 are built around point i-1,
        // and 2 and 3 around point i.
        for (i in 1 until mLinearAreaPointMap.size) {
            // 当前距离点一定距离的标准点
            val standardPathList: MutableList<GeoPoint> = LinkedList()
            val currentStandardStartPoint: GeoPoint? = getPoint(i)
            val startAngle: Double = computeBearing(currentStandardStartPoint, getPoint(i - 1))
            // The base point lies 20.0 from point i-1 along startAngle, the computeBearing of
            // point i toward point i-1, and the two sides are taken at plus and minus 90 degrees.
            val currentStandardEndPoint: GeoPoint? = AppRepository.getInstance().offsetPointByBearing(
                startAngle, 20.0, getPoint(i - 1)
            )
            val angle1: Double = normalizeAngle(startAngle + 90)
            val angle2: Double = normalizeAngle(startAngle - 90)
            val angle1Offset1: GeoPoint? = AppRepository.getInstance().offsetPointByBearing(
                angle1, mLinearAreaOffsetA.toDouble(), currentStandardEndPoint
            )
            val offset2: GeoPoint? = AppRepository.getInstance().offsetPointByBearing(
                angle2, mLinearAreaOffsetB.toDouble(), currentStandardEndPoint
            )
            standardPathList.add(angle1Offset1!!)
            standardPathList.add(offset2!!)


            // 另一条标准线
            val otherStandardStartPoint = getPoint(i - 1)
            val otherStandardEndPoint = getPoint(i)
            val standardAngle: Double = computeBearing(otherStandardStartPoint, otherStandardEndPoint)
            val currentStandardStartPoint1: GeoPoint? = AppRepository.getInstance().offsetPointByBearing(
                standardAngle, 20.0, otherStandardEndPoint
            )
            // The bearing here is taken with the two points in the opposite order, so offsets B
            // and A are paired with +90 and -90 the other way round from the first end.
            val angle3: Double = normalizeAngle(standardAngle + 90)
            val angle4: Double = normalizeAngle(standardAngle - 90)
            val angle3Offset: GeoPoint? = AppRepository.getInstance().offsetPointByBearing(
                angle3, mLinearAreaOffsetB.toDouble(), currentStandardStartPoint1
            )
            val angle4Offset: GeoPoint? = AppRepository.getInstance().offsetPointByBearing(
                angle4, mLinearAreaOffsetA.toDouble(), currentStandardStartPoint1
            )
            standardPathList.add(angle3Offset!!)
            standardPathList.add(angle4Offset!!)
            vertexPathMap["linear_area_vertex_path $i"] = standardPathList

            // 顶点与下一个顶点的角度 计算线的角度用
            val angle: Double = AppRepository.getInstance().computeCourseAngle(getPoint(i), getPoint(i - 1))
            mLinearAreaVertexAngleMap["linear_area_vertex_path $i"] = angle
        }
        val tempVertexPathMap: MutableMap<String, MutableList<GeoPoint?>> = mutableMapOf()
        // 遍历这些点，求交点，如果是首点或尾点，只需要求和最近的点的平行线的交点
        for (i in 0 until mLinearAreaPointMap.size) {
            // The first point has no earlier segment, so it takes the two corners built around it
            // in segment 1, indices 0 and 1.
            if (i == 0) {
                val firstStandardLine: MutableList<GeoPoint>? = vertexPathMap["linear_area_vertex_path 1"]
                val firstVertexPoint = firstStandardLine?.get(0)
                val firstNeed: GeoPoint? = firstStandardLine?.get(1)
                tempVertexPathMap["linear_area_vertex_path $i"] =
                    listOf<GeoPoint?>(firstVertexPoint, firstNeed) as MutableList<GeoPoint?>
            } else if (i == mLinearAreaPointMap.size - 1) {
                val firstStandardLine: MutableList<GeoPoint>? = vertexPathMap["linear_area_vertex_path $i"]
                val lastVertexPoint: GeoPoint? = firstStandardLine?.get(3)
                val lastNeed: GeoPoint? = firstStandardLine?.get(2)
                tempVertexPathMap["linear_area_vertex_path $i"] =
                    listOf<GeoPoint?>(lastVertexPoint, lastNeed) as MutableList<GeoPoint?>
            } else {
                // 拐角1和2 0,3和1,2
                val firstStandardLine: MutableList<GeoPoint> = vertexPathMap["linear_area_vertex_path $i"]!!
                val secondStandardLine: MutableList<GeoPoint> = vertexPathMap["linear_area_vertex_path ${i + 1}"]!!
                val firstAngleVertexPoint = firstStandardLine[0]
                val firstAngleNeedPoint = firstStandardLine[3]
                val secondAngleNeedPoint = secondStandardLine[0]
                val secondAngleNeedPoint2 = secondStandardLine[3]
                val vertexPoint1: GeoPoint =
                    intersectLines(
                        firstAngleVertexPoint,
                        firstAngleNeedPoint,
                        secondAngleNeedPoint,
                        secondAngleNeedPoint2
                    )
                val firstAngleVertexPoint2 = firstStandardLine[1]
                val firstAngleNeedPoint2 = firstStandardLine[2]
                val secondAngleNeedPoint3 = secondStandardLine[1]
                val secondAngleNeedPoint4 = secondStandardLine[2]
                val vertexPoint2: GeoPoint =
                    intersectLines(
                        firstAngleVertexPoint2,
                        firstAngleNeedPoint2,
                        secondAngleNeedPoint3,
                        secondAngleNeedPoint4
                    )
                tempVertexPathMap["linear_area_vertex_path $i"] =
                    listOf<GeoPoint?>(vertexPoint1, vertexPoint2) as MutableList<GeoPoint?>
            }
        }

        // 遍历tempVertexPathMap,依次相连
        for (i in 1 until mLinearAreaPointMap.size) {
            val lastPoints: MutableList<GeoPoint?> = tempVertexPathMap["linear_area_vertex_path ${i - 1}"]!!
            val currentPoints: MutableList<GeoPoint?> = tempVertexPathMap["linear_area_vertex_path $i"]!!
            val pathList: MutableList<GeoPoint?> = LinkedList()
            pathList.add(lastPoints[0])
            pathList.add(lastPoints[1])
            pathList.add(currentPoints[1])
            pathList.add(currentPoints[0])
            mLinearAreaVertexMap["linear_area_vertex_path $i"] = pathList
        }
    }

    fun updatePoint(pointName: String, rainbowLatLng: GeoPoint) {
        // Unknown names are ignored, so this only moves existing points; new points go through
        // addPoint.
        if (mLinearAreaPointMap[pointName] == null) return
        mLinearAreaPointMap[pointName] = rainbowLatLng
        rebuildVertexPaths()
    }

    /** The line's points, "linear_area_point N" for the Nth. */
    fun getVertexMarkers(): MutableMap<String, GeoPoint> = mLinearAreaPointMap

    fun setVertexMarkers(points: MutableMap<String, GeoPoint>) {
        // Keeps the caller's map itself, so later edits to it change the points, but the paths
        // only follow after refreshLinePoints.
        mLinearAreaPointMap = points
        rebuildVertexPaths()
    }

    fun addVertex(pointName: String, point: GeoPoint) = addPoint(pointName, point)

    fun updateVertex(pointName: String, point: GeoPoint) = updatePoint(pointName, point)

    fun refreshLinePoints() = rebuildVertexPaths()

    /** The four corners of each segment's strip, by "linear_area_vertex_path N". */
    fun getLinePoints(): MutableMap<String, MutableList<GeoPoint?>> = mLinearAreaVertexMap

    fun getVertexAngleMap(): MutableMap<String, Any?> = mLinearAreaVertexAngleMap

    fun getAreaWaypointMap(): MutableMap<String, Any?> = mLinearAreaAreaWaypointMap

    /** The midpoint after each point, where a new point is inserted. */
    fun getInsertPoints(): List<GeoPoint> {
        val midpoints = ArrayList<GeoPoint>()
        // For n points this yields up to n-1 midpoints and skips pairs with a missing key; points
        // (0,0) and (2,4) give (1,2).
        for (i in 0 until mLinearAreaPointMap.size - 1) {
            val a = getPoint(i) ?: continue
            val b = getPoint(i + 1) ?: continue
            midpoints.add(GeoPoint((a.latitude + b.latitude) / 2, (a.longitude + b.longitude) / 2))
        }
        return midpoints
    }

    fun getOffsetA(): Int = mLinearAreaOffsetA

    fun setOffsetA(distance: Int) {
        // Changing an offset moves every corner, so the paths are rebuilt at once.
        mLinearAreaOffsetA = distance
        rebuildVertexPaths()
    }

    fun getOffsetB(): Int = mLinearAreaOffsetB

    fun setOffsetB(distance: Int) {
        mLinearAreaOffsetB = distance
        rebuildVertexPaths()
    }

    /**
     * Left is an alias for offset A and right for offset B.
     */
    fun getLeftExtendDistance(): Int = getOffsetA()

    fun setLeftExtendDistance(distance: Int) = setOffsetA(distance)

    fun getRightExtendDistance(): Int = getOffsetB()

    fun setRightExtendDistance(distance: Int) = setOffsetB(distance)
}
