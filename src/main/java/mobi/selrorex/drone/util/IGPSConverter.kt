package mobi.selrorex.drone.util

import android.content.Context
import mobi.selrorex.drone.data.RainbowLatLng

interface IGPSConverter {
    /**
     * Returns a new point in AMap coordinates and leaves the input unchanged.
     */
    fun latLng2Amap(context: Context, latLng: RainbowLatLng): RainbowLatLng
}
