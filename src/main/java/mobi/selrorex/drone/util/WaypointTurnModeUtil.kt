/*
 * Builds on-screen curved turn paths at waypoints and sizes their corner radii. calculateCenter
 * projects a waypoint and its two neighbours to screen pixels through MapManager and draws
 * straight segments from the waypoint to each neighbour. A meters-per-pixel ratio converts between
 * cornerRadiusInMeters and pixel distance. A quadratic curve between points on the two segments is
 * then sampled into points by getPoints. calculateMaxRadius bounds the radius in meters from
 * neighbour distances.
 */
package mobi.selrorex.drone.util

import android.graphics.Path
import android.graphics.PathMeasure
import com.google.android.gms.maps.model.LatLng
import mobi.selrorex.drone.ui.home.view.DrawPathView
import mobi.selrorex.drone.ui.home.view.mapview.MapManager
import mobi.selrorex.drone.ui.home.waypoint.RainbowWayPoint
import unnamed.GeoPoint

object WaypointTurnModeUtil {

  /**
   * When autoCalculate is true this overwrites the waypoint's cornerRadiusInMeters, so the call
   * changes the waypoint as well as returning the sampled curve.
   */
  fun calculateCenter(
      mapManager: MapManager,
      waypoint: RainbowWayPoint,
      preWaypoint: RainbowWayPoint,
      nextWaypoint: RainbowWayPoint, autoCalculate: Boolean
  ): Array<DrawPathView.PathPoint?>? {
    val pathFormTwoPoint = getPathFormTwoPoint(mapManager,
        GeoPoint(waypoint.waypoint.coordinate.latitude, waypoint.waypoint.coordinate.longitude),
        GeoPoint(preWaypoint.waypoint.coordinate.latitude,
            preWaypoint.waypoint.coordinate.longitude))
    val pathFormTwoPoint1 = getPathFormTwoPoint(mapManager,
        GeoPoint(waypoint.waypoint.coordinate.latitude, waypoint.waypoint.coordinate.longitude),
        GeoPoint(nextWaypoint.waypoint.coordinate.latitude,
            nextWaypoint.waypoint.coordinate.longitude))
    val measure1 = PathMeasure(pathFormTwoPoint, false)
    val measure2 = PathMeasure(pathFormTwoPoint1, false)

    val pathPoint = mapManager.getPointByLatLng(
        GeoPoint(waypoint.waypoint.coordinate.latitude,
            waypoint.waypoint.coordinate.longitude))
    val length1 = measure1.length
    val length2 = measure2.length
    // Example: neighbours 300 m apart that project 150 px apart give a unit of 2 m per pixel.
    val calculateLineDistance = MapUtil.calculateLineDistance(
        LatLng(waypoint.waypoint.coordinate.latitude,
            waypoint.waypoint.coordinate.longitude),
        LatLng(preWaypoint.waypoint.coordinate.latitude,
            preWaypoint.waypoint.coordinate.longitude)
    )
    // meters per screen pixel along the incoming segment
    val unit = calculateLineDistance / length1

    if (autoCalculate) {
      // The default radius is a third of the shorter pixel segment; segments of 150 px and 90 px
      // give 30 px, or 60 m at 2 m per pixel, capped at 1000 m.
      val defaultCornerRadius = if (length1 < length2) {
        length1 / 3
      } else {
        length2 / 3
      }
      waypoint.waypoint.cornerRadiusInMeters = defaultCornerRadius * unit
      if (waypoint.waypoint.cornerRadiusInMeters > 1000) {
        waypoint.waypoint.cornerRadiusInMeters = 1000f
      }
    }

    // getPosTan clamps distances beyond a segment's length to its end, so a radius longer than a
    // segment lands on the neighbour.
    val floatRadius = waypoint.waypoint.cornerRadiusInMeters / unit
    val pathPoint1 = getPathPoint(measure1, floatRadius)
    val pathPoint2 = getPathPoint(measure2, floatRadius)

    val path1 = Path()
    path1.moveTo(pathPoint1.x, pathPoint1.y)
    // The waypoint is only the control point, so the curve bends toward it without passing through
    // it.
    path1.quadTo(pathPoint.x.toFloat(), pathPoint.y.toFloat(), pathPoint2.x, pathPoint2.y)
    return getPoints(path1, 20f)
  }

  fun getPoints(path: Path, speed: Float): Array<DrawPathView.PathPoint?>? {

    // 利用Pathmeasure分析路径
    val pathMeasure = PathMeasure(path, false)
    val length = pathMeasure.length
    // Length 50 with speed 20 gives 3 samples, at distances 0, 20 and 40; a curve shorter than
    // speed yields null.
    val nums = (length / speed).toInt() + 1
    if (nums <= 1) {
      return null
    }

    val points = arrayOfNulls<DrawPathView.PathPoint>(nums)
    // 用于记录点的位置
    // 也可以用矩阵记录
    val location = FloatArray(2)

    var distance = 0f
    var position = 0
    while (distance < length && position < nums) {

      // 利用Pathmeasure  找到在当前长度的点，并记录其位置
      pathMeasure.getPosTan(distance, location, null)
      points[position] = DrawPathView.PathPoint(location[0], location[1])
      position++
      distance += speed
    }
    return points
  }

  fun getPathFormTwoPoint(mapManager: MapManager, waypoint1: GeoPoint,
                          waypoint2: GeoPoint): Path {
    val pathPoint1 = mapManager.getPointByLatLng(waypoint1)
    val pathPoint2 = mapManager.getPointByLatLng(waypoint2)
    val path1 = Path()
    path1.moveTo(pathPoint1.x.toFloat(), pathPoint1.y.toFloat())
    path1.lineTo(pathPoint2.x.toFloat(), pathPoint2.y.toFloat())
    return path1
  }

  /**
   * For segments from getPathFormTwoPoint, distance is measured from the waypoint end.
   */
  fun getPathPoint(pathMeasure: PathMeasure, length: Float): DrawPathView.PathPoint {
    val point = FloatArray(2)
    pathMeasure.getPosTan(length, point, null)
    return DrawPathView.PathPoint(point[0], point[1])
  }

  fun calculateMaxRadius(waypoint: RainbowWayPoint, preWaypoint: RainbowWayPoint,
                        nextWaypoint: RainbowWayPoint): Int {
    val calculateLineDistance = MapUtil.calculateLineDistance(
        LatLng(waypoint.waypoint.coordinate.latitude,
            waypoint.waypoint.coordinate.longitude),
        LatLng(preWaypoint.waypoint.coordinate.latitude,
            preWaypoint.waypoint.coordinate.longitude)
    )

    val calculateLineDistance2 = MapUtil.calculateLineDistance(
        LatLng(waypoint.waypoint.coordinate.latitude,
            waypoint.waypoint.coordinate.longitude),
        LatLng(nextWaypoint.waypoint.coordinate.latitude,
            nextWaypoint.waypoint.coordinate.longitude)
    )
    // Each neighbour's own radius is subtracted to leave room for its turn; legs of 200 m and 150
    // m with radii 50 and 20 give 150 and 130, so 130 is returned.
    val r1 = calculateLineDistance - preWaypoint.waypoint.cornerRadiusInMeters
    val r2 = calculateLineDistance2 - nextWaypoint.waypoint.cornerRadiusInMeters
    return if (r1 < r2) r1.toInt() else r2.toInt()
  }
}
