/*
 * Wraps the flight controller's flight assistant so callers get RainbowError and
 * RainbowFillLightMode values instead of SDK types. Each call looks the assistant up afresh
 * through RainbowFlightController. If it is missing, the caller's callback gets a "FlightAssistant
 * is null" error and the SDK request is skipped through a safe call. Otherwise the request goes to
 * the SDK. Its results are relayed through the matching Rainbow callback, with errors passed
 * through rainbowError and fill-light modes through RAINBOWENUM or DJIENUM.
 */
package com.example.sdk.flightController.flightAssistant

import com.example.base.dataModel.RainbowError
import com.example.base.dataModel.RainbowFillLightMode
import com.example.base.listener.RainbowCompletionCallback
import com.example.base.listener.RainbowCompletionCallbackWith
import com.example.sdk.EnumUtil.DJIENUM
import com.example.sdk.EnumUtil.RAINBOWENUM
import com.example.sdk.ObjectConvertUtils.rainbowError
import com.example.sdk.flightController.RainbowFlightController
import dji.common.error.DJIError
import dji.common.flightcontroller.flightassistant.FillLightMode
import dji.common.util.CommonCallbacks
import dji.sdk.flightcontroller.FlightAssistant

object RainbowFlightAssistant {

    /**
     * Re-read on every access rather than cached, so it follows whatever flight controller is
     * current.
     */
    private val flightAssistant: FlightAssistant?
        get() = RainbowFlightController.getFlightController()?.flightAssistant

    // Reports a "FlightAssistant is null" error through call when no assistant is available
    private fun getFlightAssistant(call: (RainbowError)->Unit): FlightAssistant?{
        val controller = RainbowFlightController.getFlightController()?.flightAssistant
        if(controller == null){
            // The null is still returned after reporting, so callers chain with a safe call and
            // the SDK request is skipped.
            call(getNullRainbowError())
        }

        return controller
    }

    private fun getNullRainbowError(): RainbowError{
        // The code string and message here are the only error produced locally; every other error
        // comes from the SDK.
        return RainbowError("0","FlightAssistant is null")
    }

    fun getActiveObstacleAvoidanceEnabled(callbackWith: RainbowCompletionCallbackWith<Boolean>?): Unit{
        val controller = getFlightAssistant {
            callbackWith?.onFailure(it)
        }

        // When the assistant is missing, the failure was already sent in the lambda above and this
        // call is skipped, so the callback gets exactly one result.
        controller?.getActiveObstacleAvoidanceEnabled( object :
            CommonCallbacks.CompletionCallbackWith<Boolean> {
            override fun onSuccess(b: Boolean?) {
                // A null value from the SDK is passed on unchanged.
                callbackWith?.onSuccess(b)
            }

            override fun onFailure(djiError: DJIError?) {
                callbackWith?.onFailure(rainbowError(djiError))
            }

        })
    }

    fun getDownwardFillLightMode(callbackWith: RainbowCompletionCallbackWith<RainbowFillLightMode>?){
        val flightAssistant = getFlightAssistant {
            callbackWith?.onFailure(it)
        }

        flightAssistant?.getDownwardFillLightMode(object :
            CommonCallbacks.CompletionCallbackWith<FillLightMode> {
            override fun onSuccess(t: FillLightMode?) {
                // A null mode becomes UNKNOWN before conversion, so RAINBOWENUM always receives a
                // real value.
                callbackWith?.onSuccess(RAINBOWENUM(t?:FillLightMode.UNKNOWN))
            }

            override fun onFailure(error: DJIError?) {
               callbackWith?.onFailure(rainbowError(error))
            }
        })
    }



    /**
     * Reflects availability at the moment of the call; the result can change later.
     */
    fun isNull():Boolean{
        return flightAssistant == null
    }

    fun setDownwardFillLightMode(fillLightMode: RainbowFillLightMode, callback: RainbowCompletionCallback?){
        getFlightAssistant{
            callback?.onResult(it)
        }?.setDownwardFillLightMode(DJIENUM(fillLightMode)){
            // The SDK completion delivers its error value here, and it is converted and passed to
            // onResult.
            callback?.onResult(rainbowError(it))
        }
    }
}
