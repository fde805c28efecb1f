/*
 * Wraps the flight controller's IMU functions for callers that work with Rainbow types. Each
 * method fetches the controller from RainbowFlightController at call time and does nothing when
 * none is returned. SDK values and errors are translated through EnumUtil and ObjectConvertUtils
 * before they reach RainbowCompletionCallback or RainbowUpdateCallback. setIMUStateCallback and
 * removeIMUStateCallback both set the controller's IMU state callback; removal does so by passing
 * null.
 */
package com.example.sdk.imu

import com.example.base.dataModel.RainbowCalibrationOrientation
import com.example.base.dataModel.RainbowIMUState
import com.example.base.dataModel.RainbowMultipleOrientationCalibrationHint
import com.example.base.listener.RainbowCompletionCallback
import com.example.base.listener.RainbowUpdateCallback
import com.example.sdk.EnumUtil
import com.example.sdk.ObjectConvertUtils
import com.example.sdk.flightController.RainbowFlightController
import dji.common.error.DJIError
import dji.common.flightcontroller.imu.OrientationCalibrationState
import dji.common.flightcontroller.imu.SensorState
import java.util.HashSet

object RainbowIMU {
    /**
     * Converts to the SDK orientation enum and returns that enum's numeric value.
     */
    fun getValueForCalibrationOrientation(calibrationOrientation: RainbowCalibrationOrientation): Int {
        return EnumUtil.DJIENUM(calibrationOrientation).value()
    }

    fun reboot(callback: RainbowCompletionCallback?) {

        val flightController = RainbowFlightController.getFlightController()

        // The reboot result's DJIError is passed through ObjectConvertUtils, so callback receives
        // a RainbowError.
        flightController?.reboot { error: DJIError? ->
            callback?.onResult(ObjectConvertUtils.rainbowError(error))
        }

    }

    fun removeIMUStateCallback() {

        val flightController = RainbowFlightController.getFlightController()

        flightController?.setIMUStateCallback(null)
    }

    fun setIMUStateCallback(callback: RainbowUpdateCallback<RainbowIMUState>?) {

        // Each update rebuilds the hint from scratch. The calibrated and to-calibrate orientations
        // are copied into HashSets, so a repeated orientation appears only once. The listener is
        // set even when callback is null; it then converts each update and discards it.
        RainbowFlightController.getFlightController()?.setIMUStateCallback { value ->
            val tempCalibrated = HashSet<RainbowCalibrationOrientation>()
            val tempCalibrating = HashSet<RainbowCalibrationOrientation>()

            for (orientation in value.multipleOrientationCalibrationHint.orientationsCalibrated) {
                tempCalibrated.add(EnumUtil.RAINBOWENUM(orientation))
            }

            for (orientation in value.multipleOrientationCalibrationHint.orientationsToCalibrate) {
                tempCalibrating.add(EnumUtil.RAINBOWENUM(orientation))
            }

            // A null calibration state maps through UNKNOWN instead of failing; a null gyroscope
            // state below is handled the same way.
            val calibrationHint = RainbowMultipleOrientationCalibrationHint(
                tempCalibrated,
                tempCalibrating,
                EnumUtil.RAINBOWENUM(value.multipleOrientationCalibrationHint.state ?: OrientationCalibrationState.UNKNOWN)
            )

            callback?.onUpdate(
                RainbowIMUState(
                    calibrationHint,
                    EnumUtil.RAINBOWENUM(value.gyroscopeState ?: SensorState.UNKNOWN),
                    value.calibrationProgress
                )
            )
        }

    }

    fun startIMUCalibration(callback: RainbowCompletionCallback?) {

        // The lambda given to getFlightController forwards its error to callback unchanged, while
        // the calibration result below is converted from a DJIError.
        val flightController = RainbowFlightController.getFlightController(){ error ->
            callback?.onResult(error)
        }

        flightController?.startIMUCalibration { error: DJIError? ->
            callback?.onResult(
                ObjectConvertUtils.rainbowError(error)
            )
        }

    }

}
