/*
 * Reaches the compass through the flight controller from RainbowFlightController and starts its
 * calibration, reporting the outcome through a RainbowCompletionCallback.
 */
package com.example.sdk.compass

import com.example.base.dataModel.RainbowError
import com.example.base.listener.RainbowCompletionCallback
import com.example.sdk.ObjectConvertUtils
import com.example.sdk.flightController.RainbowFlightController

import dji.sdk.flightcontroller.Compass

object RainbowCompass {
    private val compass: Compass?
        get() = RainbowFlightController.getFlightController()?.compass

    /**
     * When no compass is available, this reports nullRainbowError through the given lambda and
     * returns null, so the caller's ?. chain skips the compass call and the error is sent exactly
     * once.
     */
    private fun getCompass(callback: (rainbowError: RainbowError) -> Unit):Compass?{
        val currentCompass = compass
        if (currentCompass == null) {
            callback.invoke(nullRainbowError)
        }
        return currentCompass
    }

    /**
     * A missing compass counts as having no error.
     */
    fun hasError(): Boolean = compass?.hasError() ?: false

    fun startCalibration(callback: RainbowCompletionCallback?){
        getCompass{ callback?.onResult(it) }?.startCalibration{
            callback?.onResult(ObjectConvertUtils.rainbowError(it))
        }
    }

    private val nullRainbowError: RainbowError get() = RainbowError("0", "Compass is null")
}
