/*
 * Converts a GPS-system GeoPoint into the AMap coordinate system with AMap's CoordinateConverter.
 * It builds a new converter on each call and copies the result back into a GeoPoint.
 */
package unnamed

import android.content.Context
import com.amap.api.maps.CoordinateConverter
import com.amap.api.maps.model.LatLng

class LatLngConverter : CoordinateTransform {
    override fun latLng2Amap(context: Context, latLng: GeoPoint): GeoPoint {
        val converter = CoordinateConverter(context)
        converter.from(CoordinateConverter.CoordType.GPS)
        converter.coord(LatLng(latLng.latitude, latLng.longitude))
        val target = converter.convert()
        return GeoPoint(target.latitude, target.longitude)
    }
}
