/*
 * Wraps the DJI remote controller of the current product behind Rainbow data types and callbacks.
 * Each operation first looks up the controller with getRemoteController, which finds one only when
 * RainbowProduct.product is an Aircraft. The overload taking a lambda reports a RainbowError when
 * no controller is found; the no-argument overload just returns null. Calls are then forwarded to
 * the DJI controller, with enums converted by EnumUtil (RAINBOWENUM toward Rainbow, DJIENUM toward
 * DJI) and errors converted by ObjectConvertUtils.
 */
package com.example.sdk.remotecontroller

import com.example.base.dataModel.RainbowAircraftMapping
import com.example.base.dataModel.RainbowAircraftMappingStyle
import com.example.base.dataModel.RainbowAircraftStickMapping
import com.example.base.dataModel.RainbowError
import com.example.base.dataModel.RainbowHardwareState
import com.example.base.dataModel.RainbowRemoteControllerBatteryState
import com.example.base.dataModel.RainbowSoftSwitchJoyStickMode
import com.example.base.dataModel.RainbowStick
import com.example.base.listener.RainbowCompletionCallback
import com.example.base.listener.RainbowCompletionCallbackWith
import com.example.base.listener.RainbowHardwareStateCallback
import com.example.base.listener.RainbowUpdateCallback
import com.example.sdk.EnumUtil
import com.example.sdk.ObjectConvertUtils
import com.example.sdk.product.RainbowProduct

import dji.common.error.DJIError
import dji.common.remotecontroller.AircraftMapping
import dji.common.remotecontroller.HardwareState
import dji.common.remotecontroller.SoftSwitchJoyStickMode
import dji.common.util.CommonCallbacks
import dji.sdk.products.Aircraft
import dji.sdk.remotecontroller.RemoteController

object RainbowRemoteController {

    /**
     * Builds a new error on each call and gives it to callers when getRemoteController finds no
     * controller.
     */
    private fun getNullRainbowError() = RainbowError("0", "RemoteController is null")

    /**
     * A null input gives null. Otherwise the mapping style and each of the four stick axes are
     * copied, with the target enum converted and the reversal flag kept.
     */
    internal fun getRainbowAircraftMapping(aircraftMapping: AircraftMapping?): RainbowAircraftMapping? {
        aircraftMapping?.let {

            return RainbowAircraftMapping(
                aircraftMappingStyle = EnumUtil.RAINBOWENUM(aircraftMapping.aircraftMappingStyle),
                leftVertical = RainbowAircraftStickMapping(
                    mappingTarget = EnumUtil.RAINBOWENUM(aircraftMapping.leftVertical.mappingTarget),
                    isReversed = aircraftMapping.leftVertical.isReversed,
                ),
                leftHorizontal = RainbowAircraftStickMapping(
                    mappingTarget = EnumUtil.RAINBOWENUM(aircraftMapping.leftHorizontal.mappingTarget),
                    isReversed = aircraftMapping.leftHorizontal.isReversed,
                ),
                rightVertical = RainbowAircraftStickMapping(
                    mappingTarget = EnumUtil.RAINBOWENUM(aircraftMapping.rightVertical.mappingTarget),
                    isReversed = aircraftMapping.rightVertical.isReversed,
                ),
                rightHorizontal = RainbowAircraftStickMapping(
                    mappingTarget = EnumUtil.RAINBOWENUM(aircraftMapping.rightHorizontal.mappingTarget),
                    isReversed = aircraftMapping.rightHorizontal.isReversed,
                )
            )
        }
        // Reached only when aircraftMapping is null, because the let block returns on every other
        // path.
        return null
    }

    /**
     * Fills gaps in the DJI state with fixed values. A missing button reads as not clicked, a
     * missing flight mode switch becomes POSITION_TWO, and a missing stick becomes position (0,
     * 0). The function button is reported as isC4Click.
     */
    private fun getRainbowHardwareState(hardwareState: HardwareState): RainbowHardwareState {
        return RainbowHardwareState(
            isC1Click = hardwareState.c1Button?.isClicked ?: false,
            isC2Click = hardwareState.c2Button?.isClicked ?: false,
            isC3Click = hardwareState.c3Button?.isClicked ?: false,
            isC4Click = hardwareState.functionButton?.isClicked ?: false,
            flightModeSwitch = EnumUtil.RAINBOWENUM(
                hardwareState.flightModeSwitch ?: HardwareState.FlightModeSwitch.POSITION_TWO
            ),
            leftStick = RainbowStick(
                hardwareState.leftStick?.horizontalPosition ?: 0,
                hardwareState.leftStick?.verticalPosition ?: 0
            ),
            rightStick = RainbowStick(
                hardwareState.rightStick?.horizontalPosition ?: 0,
                hardwareState.rightStick?.verticalPosition ?: 0
            ),
        )
    }


    fun getRCBatteryState(): RainbowRemoteControllerBatteryState? {
        return null
    }

 fun getCustomAircraftMapping(
     callbackWith: RainbowCompletionCallbackWith<RainbowAircraftMapping?>?
 ) {
     // When no controller is found, onFailure gets the null-controller error and no request is
     // sent. The same callbackWith later receives either the converted mapping or the converted
     // DJI error.
     getRemoteController { callbackWith?.onFailure(it) }?.getCustomAircraftMapping(object :
         CommonCallbacks.CompletionCallbackWith<AircraftMapping?> {
         override fun onSuccess(aircraftMapping: AircraftMapping?) {
             callbackWith?.onSuccess(getRainbowAircraftMapping(aircraftMapping))
         }

         override fun onFailure(djiError: DJIError?) {
             callbackWith?.onFailure(ObjectConvertUtils.rainbowError(djiError))
         }
     })
 }

    /**
     * The callback runs synchronously, before the method returns null. Callers chain with ?. so
     * that no further action happens in that case.
     */
    fun getRemoteController(callback: (RainbowError) -> Unit): RemoteController? {
        val controller = (RainbowProduct.product as? Aircraft)?.remoteController
        if (controller == null) {
            callback(getNullRainbowError())
        }
        return controller
    }

    fun getSoftSwitchJoyStickMode(
        callbackWith: RainbowCompletionCallbackWith<RainbowSoftSwitchJoyStickMode?>?
    ) {
        // Has the same failure path as getCustomAircraftMapping. A null mode from DJI is reported
        // as UNKNOWN rather than null.
        getRemoteController { callbackWith?.onFailure(it) }?.getSoftSwitchJoyStickMode(object :
            CommonCallbacks.CompletionCallbackWith<SoftSwitchJoyStickMode?>{
            override fun onSuccess(softSwitchJoyStickMode: SoftSwitchJoyStickMode?) {
                callbackWith?.onSuccess(
                    if (softSwitchJoyStickMode != null) {
                        EnumUtil.RAINBOWENUM(softSwitchJoyStickMode)
                    } else {
                        RainbowSoftSwitchJoyStickMode.UNKNOWN
                    }
                )
            }

            override fun onFailure(djiError: DJIError?) {
                callbackWith?.onFailure(ObjectConvertUtils.rainbowError(djiError))
            }
        })
    }

    fun isConnected(): Boolean {
        // Reports false both when no aircraft controller exists and when the controller says it is
        // disconnected.
        return getRemoteController()?.isConnected ?: false
    }

    fun isNull(): Boolean {
        return getRemoteController() == null
    }

    fun setAircraftMappingStyle(
        aircraftMappingStyle: RainbowAircraftMappingStyle,
        callback: RainbowCompletionCallback?
    ) {
        // The same callback is used for two outcomes: the null-controller error here and, after
        // the request, the converted DJI completion error.
        getRemoteController { callback?.onResult(it) }?.setAircraftMappingStyle(
            EnumUtil.DJIENUM(aircraftMappingStyle),
            { callback?.onResult(ObjectConvertUtils.rainbowError(it)) }
        )

    }

    fun setChargeRemainingCallback(
        callback: RainbowUpdateCallback<RainbowRemoteControllerBatteryState?>?
    ) {
        // Uses the silent lookup, so when no controller exists nothing is registered and the
        // caller is not told. Each update copies the mAh, percentage and charging flag into a new
        // battery state.
        getRemoteController()?.setChargeRemainingCallback {
            callback?.onUpdate(
                RainbowRemoteControllerBatteryState(
                    it.remainingChargeInmAh,
                    it.remainingChargeInPercent,
                    it.isCharging
                )
            )
        }
    }

    fun setHardwareStateCallback(callback: RainbowHardwareStateCallback?) {
        // Registration is skipped silently when there is no controller. Every state update passes
        // through getRainbowHardwareState, so listeners never see null buttons or sticks.
        getRemoteController()?.setHardwareStateCallback {
            callback?.onUpdate(getRainbowHardwareState(it))
        }
    }

    fun setSoftSwitchJoyStickMode(
        softSwitchJoyStickMode: RainbowSoftSwitchJoyStickMode,
        callback: RainbowCompletionCallback?
    ) {
        // Follows the same pattern as setAircraftMappingStyle: one callback receives either the
        // lookup error or the converted completion result.
        getRemoteController { callback?.onResult(it) }?.setSoftSwitchJoyStickMode(
            EnumUtil.DJIENUM(softSwitchJoyStickMode),
            { callback?.onResult(ObjectConvertUtils.rainbowError(it)) }
        )
    }

    /**
     * Does the same lookup as the callback overload but reports nothing. isConnected, isNull and
     * the listener setters use it.
     */
    fun getRemoteController(): RemoteController? {
        return (RainbowProduct.product as? Aircraft)?.remoteController
    }
}
