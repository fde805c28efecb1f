/*
 * Implements CoordinateTransform by returning the given point unchanged.
 */
package mobi.selrorex.drone.util

import android.content.Context
import unnamed.CoordinateTransform
import unnamed.GeoPoint

class GPSConverter : CoordinateTransform {
    override fun latLng2Amap(context: Context, latLng: GeoPoint): GeoPoint {
        return latLng
    }
}
