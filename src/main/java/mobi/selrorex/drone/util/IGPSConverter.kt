/*
 * Converts a coordinate into AMap's coordinate system; CnGPSConverter implements it.
 */
package mobi.selrorex.drone.util

import android.content.Context
import com.example.base.dataModel.RainbowLatLng

interface IGPSConverter {
    fun latLng2Amap(context: Context, latLng: RainbowLatLng): RainbowLatLng
}
