/*
 * Asks the fly-zone manager owned by the SDK manager for its precise database version and relays
 * the answer, with SDK errors converted to RainbowError.
 */
package com.example.sdk.flyZone

import com.example.base.listener.RainbowCompletionCallbackWith
import com.example.sdk.ObjectConvertUtils.rainbowError
import com.example.sdk.sdkManager.RainbowSDKManager
import dji.common.error.DJIError
import dji.common.util.CommonCallbacks
import dji.sdk.flightcontroller.FlyZoneManager

object RainbowFlyZoneManager {

    private val flyZoneManager: FlyZoneManager?
        get() = RainbowSDKManager.getSDKManager()?.flyZoneManager


    fun getPreciseDatabaseVersion(callbackWith: RainbowCompletionCallbackWith<String>) {
        // Read once into a local. If it is null, no request is made and the callback is not
        // invoked at all, unlike the flight-assistant wrapper.
        val manager: FlyZoneManager? = flyZoneManager
        manager?.getPreciseDatabaseVersion(object : CommonCallbacks.CompletionCallbackWith<String> {
            // A null version string is passed on as is.
            override fun onSuccess(s: String?) {
                callbackWith?.onSuccess(s)
            }

            override fun onFailure(djiError: DJIError?) {
                callbackWith?.onFailure(rainbowError(djiError))
            }
        })
    }




}
