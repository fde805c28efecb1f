/*
 * Rounds the corner at a waypoint on screen. Two straight screen paths run from the waypoint to
 * its neighbours, a point is taken on each at the corner radius, and a quadratic curve between
 * those points is sampled every 20 pixels. buildWaypoints maps the sampled screen points back to
 * map coordinates. buildRainbowPath may write a new radius into the waypoint's Waypoint2, so
 * callers see that change.
 */
package unnamed

import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.Point
import mobi.selrorex.drone.ui.home.view.DrawPathView
import mobi.selrorex.drone.ui.home.view.mapview.MapManager
import unnamed.DistanceUtils.distance

object RainbowPathBuilder {

    fun buildRainbowPath(
        mapManager: MapManager,
        waypoint: TileInfo,
        preWaypoint: TileInfo,
        nextWaypoint: TileInfo,
        recalculateRadius: Boolean,
    ): Array<DrawPathView.PathPoint?>? {
        val path1Path = buildLinePath(mapManager, waypoint.getWaypointRainbowLatLng(), preWaypoint.getWaypointRainbowLatLng())
        val path2Path = buildLinePath(mapManager, waypoint.getWaypointRainbowLatLng(), nextWaypoint.getWaypointRainbowLatLng())
        val path1 = PathMeasure(path1Path, false)
        val path2 = PathMeasure(path2Path, false)
        val waypointCenterPoint = mapManager.getPointByLatLng(waypoint.getWaypointRainbowLatLng())
        val distance1 = path1.length
        val distance2 = path2.length
        val latLngDistance1 = distance(waypoint.getWaypointRainbowLatLng(), preWaypoint.getWaypointRainbowLatLng())
        val latLngDistance2 = distance(waypoint.getWaypointRainbowLatLng(), nextWaypoint.getWaypointRainbowLatLng())
        // Map distance per screen pixel along the leg to the previous waypoint, used to convert
        // the radius between map units and pixels.
        val rate = latLngDistance1 / distance1

        // A radius of exactly 0 turns the curve off, and null means there is nothing to draw.
        if (latLngDistance1 <= 0 || latLngDistance2 <= 0 ||
            waypoint.getWaypoint2().radius == 0f ||
            distance1 <= 0 || distance2 <= 0 ||
            waypointCenterPoint == null
        ) return null

        if (recalculateRadius) {
            // -1 means no radius was set, so a third of the shorter on-screen leg is used. For
            // example, legs of 300 and 600 px give 100 px.
            if (waypoint.getWaypoint2().radius == -1f) {
                if (distance1 < distance2) {
                    waypoint.getWaypoint2().radius = distance1 / 3
                } else {
                    waypoint.getWaypoint2().radius = distance2 / 3
                }
            } else {
                // radius / (latLng / pixels) turns the stored map radius into pixels.
                if (distance1 < distance2) {
                    waypoint.getWaypoint2().radius = distance1 / (latLngDistance1 / waypoint.getWaypoint2().radius)
                } else {
                    waypoint.getWaypoint2().radius = distance2 / (latLngDistance2 / waypoint.getWaypoint2().radius)
                }
            }
            // Converts the pixel radius back to map units with leg 1's rate. At 2 map units per
            // pixel, 100 px becomes 200.
            waypoint.getWaypoint2().radius *= rate
            // 圆弧线半径最大1000
            if (waypoint.getWaypoint2().radius > 1000) {
                waypoint.getWaypoint2().radius = 1000f
            }
        }

        // Both paths start at the waypoint, so radius/rate is the pixel offset from the corner
        // along each leg.
        val selectedPoint1 = measurePoint(path1, waypoint.getWaypoint2().radius / rate)
        val selectedPoint2 = measurePoint(path2, waypoint.getWaypoint2().radius / rate)

        val path = Path()
        path.moveTo(selectedPoint1.x, selectedPoint1.y)
        // With the waypoint as control point, the curve bends toward the corner and meets each leg
        // along its direction.
        path.quadTo(
            waypointCenterPoint.x.toFloat(),
            waypointCenterPoint.y.toFloat(),
            selectedPoint2.x,
            selectedPoint2.y
        )
        return samplePoints(path, 20f)
    }

    fun pathOffset(
        waypoint: TileInfo,
        preWaypoint: TileInfo,
        nextWaypoint: TileInfo
    ): Int {
        // 获取2点距离
        val latLngDistance1 = distance(
            waypoint.getWaypointRainbowLatLng(),
            preWaypoint.getWaypointRainbowLatLng()
        )
        val latLngDistance2 = distance(
            waypoint.getWaypointRainbowLatLng(),
            nextWaypoint.getWaypointRainbowLatLng()
        )
        // Smaller of the two leg lengths, each reduced by the neighbour's radius at that end,
        // truncated to Int. For example, 500−100 and 300−50 give 250. The result can be negative.
        return if (latLngDistance1 - preWaypoint.getWaypoint2().radius < latLngDistance2 - nextWaypoint.getWaypoint2().radius) {
            latLngDistance1 - preWaypoint.getWaypoint2().radius
        } else {
            latLngDistance2 - nextWaypoint.getWaypoint2().radius
        }.toInt()
    }

    /**
     * 计算航迹点
     */
    fun buildWaypoints(
        mapManager: MapManager,
        rainbowWaypoint: TileInfo,
        points: Array<DrawPathView.PathPoint?>
    ): Array<TileInfo?> {
        // Output matches input size and index, and null samples stay null.
        val newWaypoint = arrayOfNulls<TileInfo>(points.size)
        points.forEachIndexed { index, it ->
            if (it != null) {
                // Sample coordinates are truncated to whole pixels before conversion.
                val selectedLatLng = mapManager.getLatLngByPoint(Point(it.x.toInt(), it.y.toInt()))
                val waypoint =
                    Waypoint2(
                        selectedLatLng.latitude,
                        selectedLatLng.longitude,
                        rainbowWaypoint.getWaypoint2().height
                    )
                // The index stored is the sample's position along the curve.
                newWaypoint[index] =
                    TileInfo(waypoint, false, index)
            }
        }
        return newWaypoint
    }


    fun buildLinePath(
        mapManager: MapManager,
        waypoint1: GeoPoint,
        waypoint2: GeoPoint,
    ): Path {
        // waypoint1 is the path start, so measured distances count from it.
        val point1 = mapManager.getPointByLatLng(waypoint1)
        val point2 = mapManager.getPointByLatLng(waypoint2)
        val path = Path()
        path.moveTo(point1.x.toFloat(), point1.y.toFloat())
        path.lineTo(point2.x.toFloat(), point2.y.toFloat())
        return path
    }

    fun measurePoint(pathMeasure: PathMeasure, subLength: Float): DrawPathView.PathPoint {
        val destination = FloatArray(2)
        // getPosTan clamps the distance to the path length, so a radius longer than a leg lands on
        // its far end.
        pathMeasure.getPosTan(subLength, destination, null)
        return DrawPathView.PathPoint(destination[0], destination[1])
    }

    fun samplePoints(path: Path, sampleDistance: Float): Array<DrawPathView.PathPoint?>? {
        val pathMeasure = PathMeasure(path, false)
        val totalLength = pathMeasure.length
        var distance = 0f // 当前采样点的距离
        // For a length of 95 and a step of 20, this gives 5 points at 0, 20, 40, 60 and 80,
        // without the endpoint. For a length of 100 it gives 6 slots, and the last stays null
        // because the loop stops before reaching 100.
        val sampleCount = (totalLength / sampleDistance).toInt() + 1 // 采样点的数量
        // Curves shorter than one step give null.
        if (sampleCount <= 1) return null
        val sampledPoints: Array<DrawPathView.PathPoint?> = arrayOfNulls(sampleCount)
        val posTan = FloatArray(2)
        var index = 0

        while (distance < totalLength && index < sampleCount) {
            pathMeasure.getPosTan(distance, posTan, null)
            sampledPoints[index] = DrawPathView.PathPoint(posTan[0], posTan[1])
            distance += sampleDistance
            index++
        }
        return sampledPoints
    }
}
