package mobi.selrorex.drone.ui.home.waypoint

import com.google.android.gms.maps.model.LatLng
import java.io.IOException
import mobi.selrorex.drone.RainbowApp
import okhttp3.OkHttpClient
import okhttp3.Request
import unnamed.FlightControllerHelper
import unnamed.DownloadTaskStore
import unnamed.DistanceUtils
import unnamed.CoordinateUtils
import unnamed.GeoUtils
import unnamed.GeoPoint
import unnamed.PrefKeys
import unnamed.SettingsStore
import unnamed.Waypoint2

/**
 * Fly-zone checker.
 *
 * Holds the downloaded fly zone model and tests points and waypoint paths
 * against its polygon and circle zones.
 */
object FlyZoneChecker {

    /**
     * Every write of the model and every zone-list build goes through this lock.
     */
    private val lock = Any()
    private var flyZoneModel: FlyZoneInfoModelAreas? = null

    fun loadFlyZoneModel(jsonBody: String) {
        synchronized(lock) {
            // Gson throws on malformed JSON before the assignment, so the previous model stays in
            // place.
            flyZoneModel = DownloadTaskStore.gson
                .fromJson(jsonBody, FlyZoneInfoModelAreas::class.java)
        }
    }

    // === ZONE CLASSES ===
    /** A polygon no-fly zone. Vertices are [lng, lat] pairs. */
    class PolygonZone(
        val vertices: Array<DoubleArray>  // each entry = [lng, lat]
    )

    /** A circle no-fly zone. center = [lat, lng], radiusM = radius in meters. */
    class CircleZone(
        val center: DoubleArray,  // [lat, lng]
        val radiusM: Int
    )

    /** Combined zone lists for fly-zone map overlay display. */
    class ZoneLists {
        /**
         * These are lateinit, so calling a getter before its setter throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var polygonZones: ArrayList<PolygonZone>
        private lateinit var circleZones: ArrayList<CircleZone>

        fun getCircleZones(): List<CircleZone> = circleZones

        fun getPolygonZones(): List<PolygonZone> = polygonZones

        fun setCircleZones(circle: ArrayList<CircleZone>) {
            circleZones = circle
        }

        fun setPolygonZones(polygon: ArrayList<PolygonZone>) {
            polygonZones = polygon
        }
    }

    val currentLocation: GeoPoint
        get() {
            // Priority 1: aircraft location
            val rainbowLoc = RainbowApp.getAircraftLocation()
            // The aircraft location is used only when it is present and valid; otherwise the saved
            // preference location is tried next.
            if (rainbowLoc != null && rainbowLoc.isValid()) return RainbowApp.getAircraftLocation()

            // Priority 2: location saved in preferences
            val savedLoc = CoordinateUtils.parseLocation(SettingsStore.getString(PrefKeys.LAST_LOCATION, ""))
            if (savedLoc != null) {
                val ll = GeoPoint(savedLoc.latitude, savedLoc.longitude)
                if (ll.isValid()) return ll
            }

            // Priority 3: last known location
            val acLoc = FlightControllerHelper.getLastBestLocation()
            if (acLoc != null) {
                val ll = GeoPoint(acLoc.latitude, acLoc.longitude)
                if (ll.isValid()) return ll
            }

            // Fallback: fixed default position
            return GeoPoint(22.28, 113.512)
        }

    // === POLYGON COLLISION (ray casting) ===
    /** Ray-casting test: is the point inside the polygon? */
    fun isInPolygon(p: GeoPoint, poly: Array<DoubleArray>): Boolean {
        if (poly.isEmpty()) return false
        var n = 0
        for (i in poly.indices) {
            val a = poly[i]
            val b = poly[(i + 1) % poly.size]
            // Vertices are [lng, lat], so index 1 is latitude. Edges of constant latitude are
            // skipped, which also keeps the division below from dividing by zero.
            if (a[1] != b[1] && p.latitude > minOf(a[1], b[1]) && p.latitude < maxOf(a[1], b[1])) {
                // This is the longitude where the edge crosses the point's latitude. Example: an
                // edge from (lng 0, lat 0) to (lng 2, lat 2) and a point at lat 1 give x = 1.
                val x = a[0] + (p.latitude - a[1]) * (b[0] - a[0]) / (b[1] - a[1])
                // This counts crossings of a ray running east from the point; an odd count means
                // the point is inside.
                if (x > p.longitude) n++
            }
        }
        return n % 2 == 1
    }

    // === CIRCLE COLLISION (distance < radius) ===
    /** Circle collision: distance to center is below the radius. */
    fun isInCircle(p: GeoPoint, center: DoubleArray, radiusM: Int): Boolean {
        // Circle centers are [lat, lng], the opposite order from polygon vertices.
        if (center.size < 2) return false
        val from = LatLng(p.latitude, p.longitude)
        val to = LatLng(center[0], center[1])
        return DistanceUtils.distanceBetween(from, to) < radiusM
    }

    /** Merge all polygon zones from all fly zone layers to single list. */
    fun buildPolygonZones(): ArrayList<PolygonZone> {
        val result = ArrayList<PolygonZone>()
        synchronized(lock) {
            // No model or no areas yields an empty list, never null.
            val m = flyZoneModel ?: return result
            val areas = m.areas ?: return result
            for (area in areas) {
                val shape = area.shape
                // Shape 1 is taken as a polygon and shape 2 as a group whose sub-areas are
                // scanned. Only entries with height 0 are kept.
                if (shape == 1) {
                    if (area.height != 0) continue
                    // Only the first ring of the polygon points is used; any further rings are
                    // ignored.
                    val poly = firstPolygon(area.polygon_points) ?: continue
                    result.add(PolygonZone(poly))
                } else if (shape == 2) {
                    val subAreas = area.sub_areas ?: continue
                    for (sub in subAreas) {
                        if (sub.shape != 1) continue
                        if (sub.height != 0) continue
                        val poly = firstPolygon(sub.polygon_points) ?: continue
                        result.add(PolygonZone(poly))
                    }
                }
            }
        }
        return result
    }

    // === CIRCLE DISTANCE (distance - radius) ===
    /** Distance to circle edge (distance - radius, 0 if inside). */
    fun distanceOutsideCircle(p: GeoPoint, center: DoubleArray, radiusM: Int): Double {
        val from = LatLng(p.latitude, p.longitude)
        val to = LatLng(center[0], center[1])
        val dist = DistanceUtils.distanceBetween(from, to).toDouble()
        // A point inside the circle gives 0. Example: 1200 m from the center with a 1000 m radius
        // gives 200 m.
        return if (dist < radiusM) 0.0 else dist - radiusM
    }

    // === MERGE CIRCLE ZONES ===
    /** Merge all circle zones from all fly zone layers to single list. */
    fun buildCircleZones(): ArrayList<CircleZone> {
        val result = ArrayList<CircleZone>()
        synchronized(lock) {
            val m = flyZoneModel ?: return result
            val areas = m.areas ?: return result
            for (area in areas) {
                // Shape 0 is a circle. Shape 2 groups sub-areas, and only its circle entries
                // (shape 0) with height 0 are taken.
                when (area.shape) {
                    0 -> {
                        if (area.height != 0) continue
                        // A missing lat or lng skips the whole area instead of defaulting it.
                        result.add(CircleZone(doubleArrayOf(area.lat ?: continue, area.lng ?: continue), area.radius))
                    }
                    2 -> {
                        val subAreas = area.sub_areas ?: continue
                        for (sub in subAreas) {
                            if (sub.shape != 0) continue
                            if (sub.height != 0) continue
                            result.add(CircleZone(doubleArrayOf(sub.lat, sub.lng), sub.radius))
                        }
                    }
                }
            }
        }
        return result
    }

    // === CHECK: is point inside any fly zone? ===
    /**
     * Check if a point is inside any fly zone (polygon or circle).
     */
    fun isInsideAnyZone(checkPoint: GeoPoint): Boolean {
        // Both lists are rebuilt from the model on every call, so looping callers pay that cost
        // for each point.
        if (flyZoneModel == null) return false
        val polygons = buildPolygonZones()
        val circles = buildCircleZones()
        for (z in polygons) {
            if (isInPolygon(checkPoint, z.vertices)) return true
        }
        for (c in circles) {
            if (isInCircle(checkPoint, c.center, c.radiusM)) return true
        }
        return false
    }

    /**
     * Check if the point or any of the points around it at the given distance is inside a fly zone.
     */
    fun isRestricted(checkPoint: GeoPoint, standoffM: Int): Boolean {
        if (flyZoneModel == null) return false
        // The points from pointsAround are tested first and the center last; any single hit
        // restricts the point.
        for (pip in GeoUtils.pointsAround(checkPoint, standoffM)) {
            if (isInsideAnyZone(pip)) return true
        }
        // Also check center
        return isInsideAnyZone(checkPoint)
    }

    // === MINIMUM DISTANCE TO ANY FLY ZONE ===
    /**
     * Compute minimum distance (meters) from a checkPoint to any zone (inside = 0.0).
     * For polygon zones, returns distance to the nearest edge (or 0.0 if inside).
     * For circle zones, returns distance to the circle edge (or 0.0 if inside).
     */
    fun minDistanceToZone(checkPoint: GeoPoint): Double {
        // Double.MAX_VALUE means there is nothing to measure against: either no model is loaded or
        // it has no usable zones.
        if (flyZoneModel == null) return Double.MAX_VALUE
        var minDist = Double.MAX_VALUE
        for (poly in buildPolygonZones()) {
            val d = distanceToPolygon(checkPoint, poly.vertices)
            if (d < minDist) minDist = d
        }
        for (circle in buildCircleZones()) {
            val d = distanceOutsideCircle(checkPoint, circle.center, circle.radiusM)
            if (d < minDist) minDist = d
        }
        return minDist
    }

    /** Compute shortest distance from point to polygon boundary (0 if inside). */
    fun distanceToPolygon(checkPoint: GeoPoint, vertices: Array<DoubleArray>): Double {
        // Inside counts as distance 0, matching distanceOutsideCircle.
        if (isInPolygon(checkPoint, vertices)) return 0.0
        var minDist = Double.MAX_VALUE
        for (i in vertices.indices) {
            val a = vertices[i]
            val b = vertices[(i + 1) % vertices.size]
            // Vertices are [lng, lat] but LatLng takes (lat, lng), hence the swapped indices.
            val d = distanceToSegment(checkPoint, LatLng(a[1], a[0]), LatLng(b[1], b[0]))
            if (d < minDist) minDist = d
        }
        return minDist
    }

    /** Shortest distance from point P to segment AB. */
    fun distanceToSegment(p: GeoPoint, a: LatLng, b: LatLng): Double {
        val pLatLng = LatLng(p.latitude, p.longitude)
        val segLen = DistanceUtils.distanceBetween(a, b).toDouble()
        // A zero-length segment is a single point, so the distance to A is the answer.
        if (segLen == 0.0) return DistanceUtils.distanceBetween(pLatLng, a).toDouble()
        val dapLen = DistanceUtils.distanceBetween(pLatLng, a).toDouble()
        val dbpLen = DistanceUtils.distanceBetween(pLatLng, b).toDouble()
        // Project P onto AB in degree space, clamp to [0,1]
        val vx = b.longitude - a.longitude
        val vy = b.latitude - a.latitude
        val px = p.longitude - a.longitude
        val py = p.latitude - a.latitude
        val segLenSq = vx * vx + vy * vy
        if (segLenSq == 0.0) return dapLen
        // t is computed in degrees, not meters, and only the final distance is in meters. Example:
        // t = 0.5 is the segment midpoint.
        var t = (px * vx + py * vy) / segLenSq
        // Clamping keeps the nearest point on the segment: t < 0 maps to A and t > 1 maps to B.
        t = t.coerceIn(0.0, 1.0)
        val projLat = a.latitude + vy * t
        val projLng = a.longitude + t * vx
        val projLatLng = LatLng(projLat, projLng)
        return DistanceUtils.distanceBetween(pLatLng, projLatLng).toDouble()
    }

    // === FIND RESTRICTED WAYPOINT ===
    /**
     * Find the first point of the waypoint path that lies inside a fly zone:
     * first the waypoints themselves, then points sampled along each segment.
     */
    fun findRestrictedWaypoint(waypointMap: Map<*, Waypoint2>): GeoPoint? {
        if (flyZoneModel == null) return null
        if (waypointMap.isEmpty()) return null
        // Waypoints are checked in the map's iteration order, and the first hit is returned.
        val wps = waypointMap.values.toList()

        // Step 1: check each waypoint: is the point itself inside a zone?
        for (wp in wps) {
            val pt = GeoPoint(wp.position.latitude, wp.position.longitude)
            // All waypoints are checked before any segment, so a waypoint inside a zone is
            // reported ahead of an earlier segment crossing.
            if (isInsideAnyZone(pt)) return pt
        }

        // Step 2: sample each segment at about every 10 m (at least both end points)
        val segmentLengthThreshold = 10.0  // meters between samples
        for (i in 0 until wps.size - 1) {
            val a = wps[i]
            val b = wps[i + 1]
            val aPt = GeoPoint(a.position.latitude, a.position.longitude)
            val bPt = GeoPoint(b.position.latitude, b.position.longitude)
            val segDist = DistanceUtils.distanceBetween(aPt.latitude, aPt.longitude, bPt.latitude, bPt.longitude)
            // Zero-length, NaN or infinite segments are skipped; their end points were already
            // tested in step 1.
            if (segDist <= 0f || segDist.isNaN() || segDist.isInfinite()) continue
            // Example: a 35 m segment gives 35/10 = 3, plus 1 = 4 samples at t = 0, 1/3, 2/3 and
            // 1, about 11.7 m apart. A 5 m segment gives 2 samples, just the end points.
            val subdivisionSteps = maxOf(2, (segDist / segmentLengthThreshold).toInt() + 1)
            for (j in 0 until subdivisionSteps) {
                val t = if (subdivisionSteps == 1) 0.0 else j.toDouble() / (subdivisionSteps - 1)
                // Interpolation is linear in lat/lng.
                val lat = a.position.latitude + (b.position.latitude - a.position.latitude) * t
                val lng = a.position.longitude + (b.position.longitude - a.position.longitude) * t
                if (isInsideAnyZone(GeoPoint(lat, lng))) return GeoPoint(lat, lng)
            }
        }

        return null
    }

    /**
     * Download fly zone info from URL and store it in FlyZoneChecker.
     */
    @Throws(IOException::class)
    fun downloadFlyZones(url: String) {
        val client = OkHttpClient.Builder().build()
        val request = Request.Builder().url(url).get().build()
        // execute() blocks the calling thread until the response arrives, so this must run off the
        // Android main thread.
        val response = client.newCall(request).execute()
        if (!response.isSuccessful) {
            response.close()
            throw IOException("Unexpected HTTP status ${response.code}")
        }
        val body = response.body!!.string()
        loadFlyZoneModel(body)
    }

    // === GET ZONE LISTS FOR MAP DISPLAY ===
    /**
     * Download the zones around the current location, then return zone data for map overlay display.
     */
    @Throws(IOException::class)
    fun fetchZoneLists(country: String): ZoneLists {
        // Get current location for API query
        val center = currentLocation
        // The query is centered on currentLocation, so the loaded zones are those around that
        // point.
        val zonesUrl = "https://www-api.dji.com/cn/api/geo/areas?lng=${center.longitude}&lat=${center.latitude}" +
            "&country=$country" +
            "&search_radius=50000&drone=spark&level=2&zones_mode=total"
        // This replaces the shared model, and both lists below are built from the new one.
        downloadFlyZones(zonesUrl)
        val zones = ZoneLists()
        zones.setPolygonZones(buildPolygonZones())
        zones.setCircleZones(buildCircleZones())
        return zones
    }

    // === HELPER: first polygon from MultiPolygon ===
    fun firstPolygon(polyPoints: Array<out Array<DoubleArray>?>?): Array<DoubleArray>? {
        // A null or empty array, a null first ring or an empty first ring all return null, so the
        // caller skips the area.
        if (polyPoints == null || polyPoints.isEmpty()) return null
        val first = polyPoints[0] ?: return null
        return if (first.isEmpty()) null else first
    }
}
