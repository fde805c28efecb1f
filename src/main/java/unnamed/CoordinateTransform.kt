package unnamed

import android.content.Context

/** Converts a GPS (WGS84) point into the coordinate system of the map in use. */
interface CoordinateTransform {
    fun latLng2Amap(context: Context, latLng: GeoPoint): GeoPoint
}
