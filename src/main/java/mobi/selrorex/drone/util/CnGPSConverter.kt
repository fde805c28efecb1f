/*
 * Converts a GPS coordinate into AMap's coordinate system by passing it through the AMap SDK's
 * CoordinateConverter and copying the result back into a RainbowLatLng.
 */
package mobi.selrorex.drone.util

import android.content.Context
import com.amap.api.maps.CoordinateConverter
import com.amap.api.maps.model.LatLng
import com.example.base.dataModel.RainbowLatLng

class CnGPSConverter : IGPSConverter {
    override fun latLng2Amap(context: Context, latLng: RainbowLatLng): RainbowLatLng {
        // A new converter is built on each call, so no state is shared between conversions.
        val converter = CoordinateConverter(context)
        converter.from(CoordinateConverter.CoordType.GPS)
        converter.coord(
                LatLng(
                        latLng.latitude,
                        latLng.longitude))
        val latLngAmap = converter.convert()
        return RainbowLatLng(latLngAmap.latitude, latLngAmap.longitude)
    }
}
