/*
 * Forwards virtual stick commands to the flight controller supplied by RainbowFlightController.
 * Results from the SDK are converted into RainbowError for the caller's RainbowCompletionCallback.
 * When a controller lookup takes a callback, the lookup can report its own error through that same
 * callback. As a result, a caller may hear from the lookup, from the command, or from both.
 */
package com.example.sdk.virtualStick

import com.example.base.dataModel.RainbowError
import com.example.base.dataModel.RainbowFlightControlData
import com.example.base.listener.RainbowCompletionCallback
import com.example.sdk.ObjectConvertUtils
import com.example.sdk.flightController.RainbowFlightController
import dji.common.flightcontroller.virtualstick.FlightControlData
import dji.sdk.flightcontroller.FlightController

object RainbowVirtualStick {
    /**
     * A null callback is replaced by a no-op lambda, so the lookup always receives a non-null
     * function.
     */
    private fun getFlightController(completionCallback: ((RainbowError) -> Unit)?): FlightController? {
        return RainbowFlightController.getFlightController(completionCallback ?: {})
    }

    private fun getFlightController(): FlightController? {
        return RainbowFlightController.getFlightController()
    }

    fun setVirtualStickModeEnabled(enabled: Boolean, callback: RainbowCompletionCallback?) {
        getFlightController{ callback?.onResult(it) }?.setVirtualStickModeEnabled(enabled) {
            callback?.onResult(ObjectConvertUtils.rainbowError(it))
        }
    }

    fun sendVirtualStickFlightControlData(flightControlData: RainbowFlightControlData, callback: RainbowCompletionCallback?) {
        // Values are passed positionally as pitch, roll, yaw and then verticalThrottle, so this
        // order must match the constructor.
        val data = FlightControlData(
            flightControlData.pitch,
            flightControlData.roll,
            flightControlData.yaw,
            flightControlData.verticalThrottle
        )
        getFlightController{ callback?.onResult(it) }?.sendVirtualStickFlightControlData(data) {
            callback?.onResult(ObjectConvertUtils.rainbowError(it))
        }
    }

    /**
     * Uses the lookup without a callback. Any failure, including a missing controller, is not
     * reported to the caller.
     */
    fun setVirtualStickAdvancedModeEnabled(enabled: Boolean) {
        getFlightController()?.setVirtualStickAdvancedModeEnabled(enabled)
    }
}
