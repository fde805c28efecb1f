/*
 * Exposes the aircraft battery from RainbowProduct.product, read again on each access.
 * setStateCallback copies the remaining charge percentage and the voltage from each DJI state into
 * a new RainbowAircraftBatteryState.
 */
package com.example.sdk.battery

import com.example.base.dataModel.RainbowAircraftBatteryState
import com.example.base.listener.RainbowUpdateCallback
import com.example.sdk.product.RainbowProduct

import dji.sdk.battery.Battery

object RainbowBattery {

    private val battery: Battery?
    get() = RainbowProduct.product?.battery

    /**
     * True when there is no product or the product has no battery; setStateCallback then registers
     * nothing.
     */
    fun isNull(): Boolean{
        return battery == null
    }

    fun setStateCallback(callback: RainbowUpdateCallback<RainbowAircraftBatteryState>?) {
        battery?.setStateCallback { state ->
            callback?.onUpdate(
                RainbowAircraftBatteryState(
                    state.chargeRemainingInPercent,
                    state.voltage
                )
            )
        }
    }

    fun getBatteryState(): RainbowAircraftBatteryState? {
        return null
    }
}
