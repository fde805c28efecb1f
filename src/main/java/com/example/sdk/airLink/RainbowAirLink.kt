/*
 * Forwards uplink signal quality updates from the aircraft air link to a Rainbow update callback.
 * The air link is looked up through RainbowProduct.product on each call, so nothing is registered
 * when the product or its air link is null.
 */
package com.example.sdk.airLink

import com.example.base.listener.RainbowUpdateCallback
import com.example.sdk.product.RainbowProduct

import dji.sdk.airlink.AirLink

object RainbowAirLink {
    fun setUplinkSignalQualityCallback(callback: RainbowUpdateCallback<Int>?){
        airLink?.setUplinkSignalQualityCallback { signalQuality ->
            callback?.onUpdate(signalQuality)
        }
    }

    private val airLink: AirLink?
        get() = RainbowProduct.product?.airLink
}
