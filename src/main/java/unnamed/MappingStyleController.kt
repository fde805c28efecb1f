/*
 * Wraps the remote controller of the connected Aircraft to set and read the stick mapping style
 * and soft-switch joystick mode, toggle button bindings, and relay battery and hardware-state
 * updates. Each operation first looks up the controller through ProductHelper. For the set and
 * fetch operations, findRemoteControllerOrReport immediately reports an ErrorInfo with code "0"
 * when there is no controller, and the caller returns. Otherwise the SDK's asynchronous completion
 * passes through ErrorMapper, or SDK values are converted by EnumConverter into the app's own
 * types before reaching the caller's callback. No state is kept between calls.
 */
package unnamed

import com.example.base.dataModel.RainbowAircraftMappingStyle
import com.example.base.dataModel.RainbowSoftSwitchJoyStickMode
import dji.common.error.DJIError
import dji.common.remotecontroller.AircraftMapping
import dji.common.remotecontroller.HardwareState
import dji.common.remotecontroller.BatteryState
import dji.common.remotecontroller.SoftSwitchJoyStickMode
import dji.common.util.CommonCallbacks
import dji.sdk.products.Aircraft
import dji.sdk.remotecontroller.RemoteController

object MappingStyleController {
    fun applyAircraftMappingStyle(mode: RainbowAircraftMappingStyle, callback: ResultCallback?) {
        // The missing-controller error goes through the same onResult as SDK results, so the
        // caller sees a single result whether the controller is absent or the SDK answers.
        val controller = findRemoteControllerOrReport { error -> reportMappingStyleUnavailable(callback, error) } ?: return
        controller.setAircraftMappingStyle(EnumConverter.toDjiAircraftMappingStyle(mode)) { djiError ->
            forwardMappingStyleError(callback, djiError)
        }
    }

    fun enablePhotoVideoToggleBinding(callback: MappingCallback<Boolean>?) {
        val controller = findRemoteControllerOrReport { error -> callback?.onError(error) } ?: return
        // Always enables the binding. A null error counts as success and is reported as true.
        controller.setPhotoAndVideoToggleButtonBindingEnabled(true) { djiError ->
            if (djiError == null) {
                callback?.onSuccess(true)
            } else {
                callback?.onError(ErrorMapper.convertError(djiError))
            }
        }
    }

    fun setShootPhotoRecordBinding(opened: Boolean) {
        // Neither a missing controller nor an SDK failure is reported here: the call is skipped,
        // or its result is dropped.
        findRemoteController()?.setShootPhotoAndRecordButtonBindingEnabled(opened, NoOpCompletionCallback2())
    }

    fun fetchCustomAircraftMapping(callback: MappingCallback<ControllerMapping?>?) {
        val controller = findRemoteControllerOrReport { error -> reportCustomMappingUnavailable(callback, error) } ?: return
        // The result arrives later through AircraftMappingCallback, which converts either the SDK
        // mapping or the error.
        controller.getCustomAircraftMapping(AircraftMappingCallback(callback))
    }

    fun applySoftSwitchJoyStickMode(mode: RainbowSoftSwitchJoyStickMode, callback: ResultCallback?) {
        val controller = findRemoteControllerOrReport { error -> reportSoftSwitchUnavailable(callback, error) } ?: return
        controller.setSoftSwitchJoyStickMode(EnumConverter.toDjiSoftSwitchJoyStickMode(mode)) { djiError ->
            forwardSoftSwitchError(callback, djiError)
        }
    }

    fun fetchSoftSwitchJoyStickMode(callback: MappingCallback<RainbowSoftSwitchJoyStickMode>?) {
        val controller = findRemoteControllerOrReport { error -> reportJoyStickModeUnavailable(callback, error) } ?: return
        // SoftSwitchModeCallback later delivers the converted mode or the mapped error.
        controller.getSoftSwitchJoyStickMode(SoftSwitchModeCallback(callback))
    }

    fun registerChargeRemainingCallback(callback: BatteryCallback?) {
        // With no controller nothing is registered, and the caller is not told.
        findRemoteController()?.setChargeRemainingCallback { batteryState ->
            notifyBatteryState(callback, batteryState)
        }
    }

    fun registerHardwareStateCallback(callback: HardwareStateCallback?) {
        findRemoteController()?.setHardwareStateCallback { hardwareState ->
            notifyHardwareState(callback, hardwareState)
        }
    }

    /**
     * Returns false both when there is no controller and when one exists but is disconnected.
     */
    fun isRemoteConnected(): Boolean = findRemoteController()?.isConnected ?: false

    fun isRemoteMissing(): Boolean = findRemoteController() == null

    private fun findRemoteController(): RemoteController? {
        // Null when no product is present, when the product is not an Aircraft (the safe cast
        // yields null), or when it has no remote controller.
        return (ProductHelper.getProduct() as? Aircraft)?.remoteController
    }

    /**
     * Callers must stop when this returns null, since the error has already been passed to the
     * callback.
     */
    fun findRemoteControllerOrReport(callback: (ErrorInfo) -> Unit): RemoteController? {
        return findRemoteController().also { controller ->
            if (controller == null) {
                callback(createNoRemoteControllerError())
            }
        }
    }

    private fun createNoRemoteControllerError(): ErrorInfo {
        // Code "0" is the only error this file creates itself; SDK failures go through ErrorMapper
        // instead.
        return ErrorInfo("0", "RemoteController is null")
    }

    private fun noop() = Unit

    private fun reportMappingStyleUnavailable(callback: ResultCallback?, error: ErrorInfo) {
        callback?.onResult(error)
    }

    private fun forwardMappingStyleError(callback: ResultCallback?, djiError: DJIError?) {
        callback?.onResult(ErrorMapper.convertError(djiError))
    }

    private fun reportCustomMappingUnavailable(callback: MappingCallback<ControllerMapping?>?, error: ErrorInfo) {
        callback?.onError(error)
    }

    private fun reportJoyStickModeUnavailable(callback: MappingCallback<RainbowSoftSwitchJoyStickMode>?, error: ErrorInfo) {
        callback?.onError(error)
    }

    private fun reportSoftSwitchUnavailable(callback: ResultCallback?, error: ErrorInfo) {
        callback?.onResult(error)
    }

    private fun forwardSoftSwitchError(callback: ResultCallback?, djiError: DJIError?) {
        callback?.onResult(ErrorMapper.convertError(djiError))
    }

    /**
     * Copies the three battery fields in constructor order: charge in mAh, charge in percent, then
     * whether it is charging.
     */
    private fun notifyBatteryState(callback: BatteryCallback?, batteryState: BatteryState) {
        callback?.onUpdate(
            BatteryInfo(batteryState.remainingChargeInmAh, batteryState.remainingChargeInPercent, batteryState.isCharging)
        )
    }

    private fun noBatteryState(): BatteryInfo? = null

    private fun notifyHardwareState(callback: HardwareStateCallback?, hardwareState: HardwareState) {
        callback?.onSuccess(convertHardwareState(hardwareState))
    }

    /**
     * Every missing part of the SDK state gets a default instead of failing: buttons count as
     * unpressed, the flight-mode switch as POSITION_TWO, and stick axes as 0. For example, a state
     * with no right stick yields StickPosition(0, 0) for it, while the left stick keeps its
     * reported values.
     */
    fun convertHardwareState(hardwareState: HardwareState): RemoteControlState {
        val c1Pressed = hardwareState.c1Button?.isClicked ?: false
        val c2Pressed = hardwareState.c2Button?.isClicked ?: false
        val c3Pressed = hardwareState.c3Button?.isClicked ?: false
        val functionPressed = hardwareState.functionButton?.isClicked ?: false
        val flightModeSwitch = EnumConverter.toRainbowFlightModeSwitch(
            hardwareState.flightModeSwitch ?: HardwareState.FlightModeSwitch.POSITION_TWO
        )
        val leftStickPosition = StickPosition(
            hardwareState.leftStick?.horizontalPosition ?: 0,
            hardwareState.leftStick?.verticalPosition ?: 0
        )
        val rightStickPosition = StickPosition(
            hardwareState.rightStick?.horizontalPosition ?: 0,
            hardwareState.rightStick?.verticalPosition ?: 0
        )
        // The arguments are positional, so their order must match RemoteControlState's
        // constructor.
        return RemoteControlState(
            c1Pressed,
            c2Pressed,
            c3Pressed,
            functionPressed,
            flightModeSwitch,
            leftStickPosition,
            rightStickPosition
        )
    }

    /**
     * A null SDK mapping gives null. The four StickMappingConfig values are passed in the order
     * left vertical, left horizontal, right vertical, right horizontal, each pairing its converted
     * target with its reversed flag.
     */
    private fun toMappingInfo(mapping: AircraftMapping?): ControllerMapping? {
        return mapping?.let {
            ControllerMapping(
                EnumConverter.toRainbowAircraftMappingStyle(it.aircraftMappingStyle),
                StickMappingConfig(
                    EnumConverter.toRainbowAircraftStickMappingTarget(it.leftVertical.mappingTarget),
                    it.leftVertical.isReversed
                ),
                StickMappingConfig(
                    EnumConverter.toRainbowAircraftStickMappingTarget(it.leftHorizontal.mappingTarget),
                    it.leftHorizontal.isReversed
                ),
                StickMappingConfig(
                    EnumConverter.toRainbowAircraftStickMappingTarget(it.rightVertical.mappingTarget),
                    it.rightVertical.isReversed
                ),
                StickMappingConfig(
                    EnumConverter.toRainbowAircraftStickMappingTarget(it.rightHorizontal.mappingTarget),
                    it.rightHorizontal.isReversed
                )
            )
        }
    }

    /**
     * Adapts the SDK's success/failure callback to MappingCallback. On success it passes the
     * converted mapping, which may be null.
     */
    private class AircraftMappingCallback(
        private val callback: MappingCallback<ControllerMapping?>?
    ) : CommonCallbacks.CompletionCallbackWith<AircraftMapping> {
        override fun onSuccess(aircraftMapping: AircraftMapping?) {
            callback?.onSuccess(toMappingInfo(aircraftMapping))
        }

        override fun onFailure(djiError: DJIError?) {
            callback?.onError(ErrorMapper.convertError(djiError))
        }
    }

    private class SoftSwitchModeCallback(
        private val callback: MappingCallback<RainbowSoftSwitchJoyStickMode>?
    ) : CommonCallbacks.CompletionCallbackWith<SoftSwitchJoyStickMode> {
        override fun onSuccess(mode: SoftSwitchJoyStickMode?) {
            // A null mode from the SDK is reported as UNKNOWN, so onSuccess never receives null.
            val rainbowMode = mode?.let { EnumConverter.toRainbowSoftSwitchJoyStickMode(it) } ?: RainbowSoftSwitchJoyStickMode.UNKNOWN
            callback?.onSuccess(rainbowMode)
        }

        override fun onFailure(djiError: DJIError?) {
            callback?.onError(ErrorMapper.convertError(djiError))
        }
    }

    /**
     * A binding setter given one of these has its result ignored.
     */
    private class NoOpCompletionCallback2 : CommonCallbacks.CompletionCallback<DJIError> {
        override fun onResult(error: DJIError?) = Unit
    }
}
