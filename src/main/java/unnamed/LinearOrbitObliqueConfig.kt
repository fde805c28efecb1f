/*
 * Turns a line's named points and two side offsets into one closed loop of waypoints in the
 * inherited waypoint map. computeOrbitWaypoints reads each key's digits as the point's index, asks
 * AppRepository for two offset points per index and lays them out out-and-back. reset restores the
 * empty map and the default offsets.
 */
package unnamed

import java.util.regex.Pattern
import mobi.selrorex.drone.ui.home.waypoint.AreaWaypointMissionConfig

class LinearOrbitObliqueConfig(
    var pointMap: MutableMap<String, GeoPoint> = mutableMapOf(),
    var offsetA: Int = 30,
    var offsetB: Int = 30
) : AreaWaypointMissionConfig() {
    /** The cover image of the mission this route was loaded from. */
    var cover: String? = null

    /**
     * 计算环绕点
     */
    fun computeOrbitWaypoints() {
        setWaypointMap(mutableMapOf<Int, GeoPoint>())
        if (pointMap.size <= 1) {
            return
        }
        val sortMap: MutableMap<Int, GeoPoint> = HashMap()
        // 取 key 中的序号作为索引
        for (entry in pointMap.entries) {
            val key: String = entry.key
            // Strips every non-digit, so "linear_area_point 3" gives 3. A key with no digits makes
            // toInt throw, and the indices must cover 0 to size-1 for the lookups below.
            val numberIndex: String = Pattern.compile("[^0-9]")
                .matcher(key)
                .replaceAll("")
                .trim { it <= ' ' }
                .toString()
            val index: Int = numberIndex.toInt()
            sortMap[index] = entry.value
        }
        val offsetPointMap: MutableMap<Int, List<GeoPoint>> =
            AppRepository.getInstance().computeOffsetPoints(HashMap(sortMap), offsetA.toDouble(), offsetB.toDouble()) as MutableMap<Int, List<GeoPoint>>
        // There are 2n slots for n points. With n = 3, index 0 fills slots 0 and 5, index 1 fills
        // 1 and 4, and index 2 fills 2 and 3, so the loop runs along the offsetList[1] points and
        // comes back along the offsetList[0] points.
        var length = (pointMap.size - 2) * 2 + 4
        val waypointArray = arrayOfNulls<GeoPoint>(length)
        for (i in 0 until pointMap.size) {
            val offsetList: List<GeoPoint> = offsetPointMap[i]!!
            val enterPoint = offsetList[1]
            waypointArray[i] = enterPoint
            val exitPoint = offsetList[0]
            waypointArray[(pointMap.size - 2) * 2 + 3 - i] = exitPoint
        }
        for (i in 0 until length) {
            putPoint(i, waypointArray[i])
        }
    }

    /**
     * 清空
     */
    override fun reset() {
        super.reset()
        pointMap.clear()
        offsetA = 30
        offsetB = 30
    }
}
