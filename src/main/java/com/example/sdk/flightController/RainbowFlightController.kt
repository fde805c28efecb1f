/*
 * Wraps the flight controller of the connected DJI aircraft behind Rainbow data types, enums and
 * callbacks. No controller is cached: each method looks it up again through getFlightController,
 * so the only shared state is whatever the DJI SDK keeps. Methods that take a completion callback
 * and need the controller report a missing controller through that callback with
 * getNullRainbowError and return early. Otherwise they forward the call to the DJI method and
 * convert its DJIError with ObjectConvertUtils.rainbowError, and its enums and models with
 * EnumUtil or hand-built Rainbow objects. Synchronous getters answer null, false or 0 when there
 * is no controller.
 */
package com.example.sdk.flightController

import android.location.Location

import com.example.base.dataModel.RainbowConnectionFailSafeBehavior
import com.example.base.dataModel.RainbowError
import com.example.base.dataModel.RainbowFlightControllerAttitude
import com.example.base.dataModel.RainbowFlightControllerState
import com.example.base.dataModel.RainbowFlightCoordinateSystem
import com.example.base.dataModel.RainbowFlightMode
import com.example.base.dataModel.RainbowFlightOrientationMode
import com.example.base.dataModel.RainbowLEDsSettings
import com.example.base.dataModel.RainbowLocationCoordinate2D
import com.example.base.dataModel.RainbowLocationCoordinate3D
import com.example.base.dataModel.RainbowRemoteControllerFlightMode
import com.example.base.dataModel.RainbowRollPitchControlMode
import com.example.base.dataModel.RainbowVerticalControlMode
import com.example.base.dataModel.RainbowYawControlMode
import com.example.base.listener.RainbowCompletionCallback
import com.example.base.listener.RainbowCompletionCallbackWith
import com.example.base.listener.RainbowFlightControllerCallback
import com.example.base.listener.RainbowUpdateCallback
import com.example.sdk.EnumUtil
import com.example.sdk.ObjectConvertUtils
import com.example.sdk.sdkManager.RainbowSDKManager

import dji.common.error.DJIError
import dji.common.flightcontroller.ConnectionFailSafeBehavior
import dji.common.flightcontroller.FlightControllerState
import dji.common.flightcontroller.LEDsSettings
import dji.common.flightcontroller.RemoteControllerFlightMode
import dji.common.flightcontroller.virtualstick.FlightCoordinateSystem
import dji.common.model.LocationCoordinate2D
import dji.common.util.CommonCallbacks
import dji.common.util.LocationUtils
import dji.keysdk.callback.ActionCallback
import dji.sdk.flightcontroller.FlightController
import dji.sdk.products.Aircraft
import dji.ux.workflow.CompassCalibratingWorkFlow

object RainbowFlightController {

    /**
     * A new error object is built on every call, always with code "0" and the same message, so
     * callers can't tell which operation failed from the error alone.
     */
    private fun getNullRainbowError(): RainbowError =
        RainbowError("0", "FlightController is null")

    /**
     * The safe cast and safe calls make this return null in three cases: the SDK manager is
     * missing or has no product, the product is not an Aircraft, or the aircraft reports no flight
     * controller.
     */
    fun getFlightController(): FlightController? {
        return (RainbowSDKManager.getSDKManager()?.product as? Aircraft)?.flightController
    }

    // Reports a null-controller error through the callback when no aircraft controller is available.
    fun getFlightController(callback: (RainbowError) -> Unit): FlightController? {
        val controller = getFlightController()
        if (controller == null) {
            // The callback runs synchronously, before null is returned, so the caller must still
            // check the return value and must not report the error a second time.
            callback(getNullRainbowError())
        }
        return controller
    }

    fun addFlightControllerConnectionListen(callback: RainbowUpdateCallback<Boolean>) {
    }

    fun cancelFlightControllerConnectionListen() {}

    fun cancelGoHome(callback: RainbowCompletionCallback?) {
        // The `run { ...; return }` block ends the whole function after reporting, so the DJI call
        // below only runs with a non-null controller. Later methods follow the same pattern.
        val controller = getFlightController() ?: run {
            callback?.onResult(getNullRainbowError()); return
        }
        // The DJI completion error, which may be null, is passed through rainbowError. How success
        // shows up to the caller therefore depends on what that conversion returns.
        controller.cancelGoHome { callback?.onResult(ObjectConvertUtils.rainbowError(it)) }
    }

    fun cancelLanding(callback: RainbowCompletionCallback?) {
        val controller = getFlightController() ?: run {
            callback?.onResult(getNullRainbowError()); return
        }
        controller.cancelLanding { callback?.onResult(ObjectConvertUtils.rainbowError(it)) }
    }

    fun getAircraftLocation(): RainbowLocationCoordinate2D? {
        // Builds the whole converted state just to read two fields; the altitude in the 3D
        // location is dropped here.
        val coordinate = getFlightControllerState()?.aircraftLocation ?: return null
        return RainbowLocationCoordinate2D(coordinate.latitude, coordinate.longitude)
    }

    fun getConnectionFailSafeBehavior(callbackWith: RainbowCompletionCallbackWith<RainbowConnectionFailSafeBehavior>?) {
        val controller = getFlightController() ?: run {
            callbackWith?.onFailure(getNullRainbowError()); return
        }
        controller.getConnectionFailSafeBehavior(object :
            CommonCallbacks.CompletionCallbackWith<ConnectionFailSafeBehavior> {
            override fun onFailure(error: DJIError?) {
                callbackWith?.onFailure(ObjectConvertUtils.rainbowError(error))
            }

            override fun onSuccess(behavior: ConnectionFailSafeBehavior?) {
                // A null behaviour from the SDK is still reported as success, as GO_HOME, rather
                // than as a failure.
                if (behavior != null) {
                    callbackWith?.onSuccess(EnumUtil.RAINBOWENUM(behavior))
                } else {
                    callbackWith?.onSuccess(EnumUtil.RAINBOWENUM(ConnectionFailSafeBehavior.GO_HOME))
                }
            }
        })
    }

    fun getFlightControllerState(): RainbowFlightControllerState? {
        // Returns null only when there is no controller or it has no state; otherwise it converts
        // a snapshot taken at this moment.
        return getFlightController()?.state?.let { getRainbowFlightControllerState(it) }
    }

    /**
     * Arguments are positional, so their order here must match the parameter order of
     * RainbowFlightControllerState's constructor. The attitude, for example, is passed as pitch,
     * roll, yaw. Nested DJI enums go through EnumUtil.RAINBOWENUM one by one.
     */
    private fun getRainbowFlightControllerState(state: FlightControllerState): RainbowFlightControllerState =
        RainbowFlightControllerState(
            RainbowLocationCoordinate3D(
                state.aircraftLocation.latitude,
                state.aircraftLocation.longitude,
                state.aircraftLocation.altitude
            ),
            RainbowLocationCoordinate2D(state.homeLocation.latitude, state.homeLocation.longitude),
            state.velocityX,
            state.velocityY,
            state.velocityZ,
            state.isFlying,
            state.flightTimeInSeconds,
            state.goHomeHeight,
            RainbowFlightControllerAttitude(
                state.attitude.pitch,
                state.attitude.roll,
                state.attitude.yaw
            ),
            EnumUtil.RAINBOWENUM(state.gpsSignalLevel),
            EnumUtil.RAINBOWENUM(state.flightWindWarning),
            state.isGoingHome,
            state.ultrasonicHeightInMeters,
            state.satelliteCount,
            EnumUtil.RAINBOWENUM(state.flightMode),
            state.aircraftHeadDirection,
            state.flightModeString
        )


    fun getFlightMode(): RainbowFlightMode? {
        // Reads the flight mode straight from the DJI state instead of converting the whole state
        // as getFlightControllerState does.
        val flightMode = getFlightController()?.state?.flightMode ?: return null
        return EnumUtil.RAINBOWENUM(flightMode)
    }

    fun getFlightModeString(): String? {
        return getFlightController()?.state?.flightModeString
    }

    fun getGoHomeHeightInMeters(callbackWith: RainbowCompletionCallbackWith<Int>?) {
        val controller = getFlightController() ?: run {
            callbackWith?.onFailure(getNullRainbowError()); return
        }
        controller.getGoHomeHeightInMeters(object : CommonCallbacks.CompletionCallbackWith<Int> {
            override fun onFailure(error: DJIError?) {
                callbackWith?.onFailure(ObjectConvertUtils.rainbowError(error))
            }

            override fun onSuccess(height: Int?) {
                // The height is forwarded unchanged and may be null; it is not converted or
                // checked.
                callbackWith?.onSuccess(height)
            }
        })
    }

    fun getHomeLocation(callbackWith: RainbowCompletionCallbackWith<RainbowLocationCoordinate2D>?) {
        val controller = getFlightController() ?: run {
            callbackWith?.onFailure(getNullRainbowError()); return
        }
        controller.getHomeLocation(object : CommonCallbacks.CompletionCallbackWith<LocationCoordinate2D> {
            override fun onFailure(error: DJIError?) {
                callbackWith?.onFailure(ObjectConvertUtils.rainbowError(error))
            }

            override fun onSuccess(location: LocationCoordinate2D?) {
                // A null location is reported as a successful null result, not as a failure.
                callbackWith?.onSuccess(
                    if (location != null) RainbowLocationCoordinate2D(
                        location.latitude,
                        location.longitude
                    ) else null
                )
            }
        })
    }

    fun getLEDsEnabledSettings(callbackWith: RainbowCompletionCallbackWith<RainbowLEDsSettings>?) {
        val controller = getFlightController() ?: run {
            callbackWith?.onFailure(getNullRainbowError()); return
        }
        controller.getLEDsEnabledSettings(object : CommonCallbacks.CompletionCallbackWith<LEDsSettings> {
            override fun onFailure(error: DJIError?) {
                callbackWith?.onFailure(ObjectConvertUtils.rainbowError(error))
            }

            override fun onSuccess(settings: LEDsSettings?) {
                // All four LED flags are read, beacons included, although setLEDsEnabledSettings
                // below writes only three of them.
                callbackWith?.onSuccess(settings?.let {
                    RainbowLEDsSettings(
                        it.areFrontLEDsOn(),
                        it.areRearLEDsOn(),
                        it.isStatusIndicatorOn,
                        it.areBeaconsOn()
                    )
                })
            }
        })
    }

    /**
     * Doesn't use the flight controller, so it answers even when isNull() is true.
     */
    fun getLastBestLocation(): Location? = LocationUtils.getLastBestLocation()

    fun getMaxFlightHeight(callbackWith: RainbowCompletionCallbackWith<Int>?) {
        val controller = getFlightController() ?: run {
            callbackWith?.onFailure(getNullRainbowError()); return
        }
        controller.getMaxFlightHeight(object : CommonCallbacks.CompletionCallbackWith<Int> {
            override fun onFailure(error: DJIError?) {
                callbackWith?.onFailure(ObjectConvertUtils.rainbowError(error))
            }

            override fun onSuccess(height: Int?) {
                callbackWith?.onSuccess(height)
            }
        })
    }

    fun getMaxFlightRadius(callbackWith: RainbowCompletionCallbackWith<Int>?) {
        val controller = getFlightController() ?: run {
            callbackWith?.onFailure(getNullRainbowError()); return
        }
        controller.getMaxFlightRadius(object : CommonCallbacks.CompletionCallbackWith<Int> {
            override fun onFailure(error: DJIError?) {
                callbackWith?.onFailure(ObjectConvertUtils.rainbowError(error))
            }

            override fun onSuccess(radius: Int?) {
                callbackWith?.onSuccess(radius)
            }
        })
    }

    fun getRCSwitchFlightModeMapping(callbackWith: RainbowCompletionCallbackWith<Array<RainbowRemoteControllerFlightMode>>?) {
        val controller = getFlightController() ?: run {
            callbackWith?.onFailure(getNullRainbowError()); return
        }
        controller.getRCSwitchFlightModeMapping(object :
            CommonCallbacks.CompletionCallbackWith<Array<RemoteControllerFlightMode>> {
            override fun onFailure(error: DJIError?) {
                callbackWith?.onFailure(ObjectConvertUtils.rainbowError(error))
            }

            // Each element is mapped by index into an array of the same size. A null array from
            // the SDK becomes an empty array, so callers can't tell "no mapping" from "empty
            // mapping".
            override fun onSuccess(modes: Array<RemoteControllerFlightMode>?) {
                if (modes != null) {
                    callbackWith?.onSuccess(Array(modes.size) { EnumUtil.RAINBOWENUM(modes[it]) })
                } else {
                    callbackWith?.onSuccess(arrayOf())
                }
            }
        })
    }

    fun getRollPitchCoordinateSystem(): RainbowFlightCoordinateSystem? {
        val coordinateSystem = getFlightController()?.rollPitchCoordinateSystem ?: return null
        // Maps by ordinal, so both coordinate-system enums must declare the same constants in the
        // same order. For example, DJI ordinal 1 becomes whatever Rainbow constant is second.
        return RainbowFlightCoordinateSystem.values()[coordinateSystem.ordinal]
    }

    /**
     * Returns 0 when there is no controller, the same value as a real count of zero satellites.
     */
    fun getSatelliteCount(): Int = getFlightControllerState()?.satelliteCount ?: 0

    fun getSerialNumber(callbackWith: RainbowCompletionCallbackWith<String>?) {
        val controller = getFlightController() ?: run {
            callbackWith?.onFailure(getNullRainbowError()); return
        }
        controller.getSerialNumber(object : CommonCallbacks.CompletionCallbackWith<String> {
            override fun onFailure(error: DJIError?) {
                callbackWith?.onFailure(ObjectConvertUtils.rainbowError(error))
            }

            override fun onSuccess(serialNumber: String?) {
                // Only a non-null serial number is forwarded; a null result reaches neither
                // onSuccess nor onFailure.
                serialNumber?.let { callbackWith?.onSuccess(it) }
            }
        })
    }

    fun getVirtualStickModeEnabled(callbackWith: RainbowCompletionCallbackWith<Boolean>?) {
        val controller = getFlightController() ?: run {
            callbackWith?.onFailure(getNullRainbowError()); return
        }
        controller.getVirtualStickModeEnabled(object : CommonCallbacks.CompletionCallbackWith<Boolean> {
            override fun onFailure(error: DJIError?) {
                callbackWith?.onFailure(ObjectConvertUtils.rainbowError(error))
            }

            override fun onSuccess(enabled: Boolean?) {
                // The enabled flag is forwarded as given, which may be null.
                callbackWith?.onSuccess(enabled)
            }
        })
    }

    /**
     * Returns false both when the aircraft is on the ground and when no controller is available.
     */
    fun isFlying(): Boolean = getFlightController()?.state?.isFlying ?: false

    /**
     * Runs the same lookup as every other method, so a true result can change between calls as the
     * product connects or disconnects.
     */
    fun isNull(): Boolean = getFlightController() == null

    fun setConnectionFailSafeBehavior(
        connectionFailSafeBehavior: RainbowConnectionFailSafeBehavior,
        callback: RainbowCompletionCallback?
    ) {
        val controller = getFlightController() ?: run {
            callback?.onResult(getNullRainbowError()); return
        }
        controller.setConnectionFailSafeBehavior(
            EnumUtil.DJIENUM(connectionFailSafeBehavior),
            { callback?.onResult(ObjectConvertUtils.rainbowError(it)) }
        )
    }

    fun setESCBeepEnabled(enabled: Boolean, callback: RainbowCompletionCallback?) {
        val controller = getFlightController() ?: run {
            callback?.onResult(getNullRainbowError()); return
        }
        controller.setESCBeepEnabled(enabled) {
            callback?.onResult(ObjectConvertUtils.rainbowError(it))
        }
    }

    fun setFlightOrientationMode(
        flightOrientationMode: RainbowFlightOrientationMode,
        callback: RainbowCompletionCallback?
    ) {
        val controller = getFlightController() ?: run {
            callback?.onResult(getNullRainbowError()); return
        }
        controller.setFlightOrientationMode(
            EnumUtil.DJIENUM(flightOrientationMode),
            { callback?.onResult(ObjectConvertUtils.rainbowError(it)) }
        )
    }

    /**
     * There is no range check in this method; the height goes straight to the SDK, and any
     * rejection comes back as an error in the callback.
     */
    fun setGoHomeHeightInMeters(height: Int, callback: RainbowCompletionCallback?) {
        val controller = getFlightController() ?: run {
            callback?.onResult(getNullRainbowError()); return
        }
        controller.setGoHomeHeightInMeters(height) {
            callback?.onResult(ObjectConvertUtils.rainbowError(it))
        }
    }

    fun setHomeLocation(
        homeLocation: RainbowLocationCoordinate2D,
        callback: RainbowCompletionCallback?
    ) {
        val controller = getFlightController() ?: run {
            callback?.onResult(getNullRainbowError()); return
        }
        // Only latitude and longitude are copied into the DJI coordinate.
        val location = LocationCoordinate2D(homeLocation.latitude, homeLocation.longitude)
        controller.setHomeLocation(
            location,
            { callback?.onResult(ObjectConvertUtils.rainbowError(it)) }
        )
    }

    fun setHomeLocationUsingAircraftCurrentLocation(callback: RainbowCompletionCallback?) {
        val controller = getFlightController() ?: run {
            callback?.onResult(getNullRainbowError()); return
        }
        controller.setHomeLocationUsingAircraftCurrentLocation {
            callback?.onResult(ObjectConvertUtils.rainbowError(it))
        }
    }

    fun setLEDsEnabledSettings(enabled: Boolean, callback: RainbowCompletionCallback?) {
        val controller = getFlightController() ?: run {
            callback?.onResult(getNullRainbowError()); return
        }
        // One flag drives the front LEDs, the status indicator and the rear LEDs together. Beacons
        // are not set on the builder, so their state is left to the builder's default.
        controller.setLEDsEnabledSettings(
            LEDsSettings.Builder()
                .frontLEDsOn(enabled)
                .statusIndicatorOn(enabled)
                .rearLEDsOn(enabled)
                .build()
        ) {
            callback?.onResult(ObjectConvertUtils.rainbowError(it))
        }
    }

    fun setMaxFlightHeight(height: Int, callback: RainbowCompletionCallback?) {
        val controller = getFlightController() ?: run {
            callback?.onResult(getNullRainbowError()); return
        }
        controller.setMaxFlightHeight(height) {
            callback?.onResult(ObjectConvertUtils.rainbowError(it))
        }
    }

    fun setMaxFlightRadius(distance: Int, callback: RainbowCompletionCallback?) {
        val controller = getFlightController() ?: run {
            callback?.onResult(getNullRainbowError()); return
        }
        controller.setMaxFlightRadius(distance) {
            callback?.onResult(ObjectConvertUtils.rainbowError(it))
        }
    }

    fun setRollPitchControlMode(rollPitchControlMode: RainbowRollPitchControlMode) {
        // Because of the safe call, the argument is evaluated only when a controller exists. If
        // DJIENUM yields null, `?: return` exits without calling the SDK. There is no callback, so
        // neither case is reported.
        getFlightController()?.setRollPitchControlMode(EnumUtil.DJIENUM(rollPitchControlMode) ?: return)
    }

    fun setRollPitchCoordinateSystem(flightCoordinateSystem: RainbowFlightCoordinateSystem) {
        // A safe-call assignment skips the right-hand side entirely when there is no controller.
        // Otherwise it maps by ordinal, so the Rainbow and DJI coordinate-system enums must list
        // their constants in the same order.
        getFlightController()?.rollPitchCoordinateSystem =
            FlightCoordinateSystem.values()[flightCoordinateSystem.ordinal]
    }

    fun setStateCallback(callback: RainbowFlightControllerCallback?) {
        // The listener is attached to the controller found at this moment, so it must be set again
        // after the product changes. Each DJI update is converted in full before it is delivered.
        // Passing null still installs a lambda that does nothing instead of clearing the SDK's
        // callback. When there is no controller, nothing is registered and nothing is reported.
        getFlightController()?.setStateCallback { flightControllerState ->
            callback?.onUpdate(getRainbowFlightControllerState(flightControllerState))
        }
    }

    fun setTripodModeEnabled(enabled: Boolean, callback: RainbowCompletionCallback?) {
        val controller = getFlightController() ?: run {
            callback?.onResult(getNullRainbowError()); return
        }
        controller.setTripodModeEnabled(enabled) {
            callback?.onResult(ObjectConvertUtils.rainbowError(it))
        }
    }

    fun setVerticalControlMode(verticalControlMode: RainbowVerticalControlMode) {
        // Same pattern as setRollPitchControlMode: a missing controller or a null mapping silently
        // skips the call.
        getFlightController()?.setVerticalControlMode(EnumUtil.DJIENUM(verticalControlMode) ?: return)
    }

    fun setYawControlMode(yawControlMode: RainbowYawControlMode) {
        // Same pattern: a missing controller or a null DJIENUM result skips the call silently,
        // with no callback to report it.
        getFlightController()?.setYawControlMode(EnumUtil.DJIENUM(yawControlMode) ?: return)
    }

    fun startCompassCalibration(callback: RainbowCompletionCallback?) {
        // Unlike the other actions, this doesn't look up the flight controller; it goes through
        // the UX calibration workflow, so a missing controller is reported only if that workflow
        // fails.
        CompassCalibratingWorkFlow.startCalibration(object : ActionCallback {
            override fun onSuccess() {
                // Success is reported explicitly as a null error, so callers treat a null result
                // as success.
                callback?.onResult(null)
            }

            override fun onFailure(error: DJIError) {
                callback?.onResult(ObjectConvertUtils.rainbowError(error))
            }
        })
    }

    fun startGoHome(callback: RainbowCompletionCallback?) {
        val controller = getFlightController() ?: run {
            callback?.onResult(getNullRainbowError()); return
        }
        // The return-home result arrives asynchronously through the DJI completion callback; this
        // method returns before the aircraft acts.
        controller.startGoHome {
            callback?.onResult(ObjectConvertUtils.rainbowError(it))
        }
    }

    fun startLanding(callback: RainbowCompletionCallback?) {
        val controller = getFlightController() ?: run {
            callback?.onResult(getNullRainbowError()); return
        }
        // The landing result is reported the same way as the other actions: the DJI error is
        // converted and handed to the optional callback.
        controller.startLanding {
            callback?.onResult(ObjectConvertUtils.rainbowError(it))
        }
    }

    fun startTakeoff(callback: RainbowCompletionCallback?) {
        val controller = getFlightController() ?: run {
            callback?.onResult(getNullRainbowError()); return
        }
        // A missing controller is reported through the callback before any takeoff request is
        // sent; otherwise the SDK's completion error is converted and forwarded.
        controller.startTakeoff {
            callback?.onResult(ObjectConvertUtils.rainbowError(it))
        }
    }
}
