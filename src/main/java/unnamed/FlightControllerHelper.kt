/*
 * Bridges the app's own types to the DJI SDK flight controller and back. Every call first resolves
 * the controller from the SDK manager's current product, and only an Aircraft yields one, so
 * nothing is cached between calls. Commands convert app enums with EnumConverter and go through
 * getFlightControllerOrReport. The SDK's completion error is then converted by ErrorMapper and
 * handed to CommandCallback.onResult. Queries follow the same path but route results through small
 * CompletionCallbackWith adapters into MappingCallback.onSuccess or onError. State reads turn a
 * FlightControllerState into an AircraftStatus with toStateSnapshot, either on demand or for each
 * update after setStateCallback.
 */
package unnamed

import android.location.Location
import com.example.base.dataModel.RainbowConnectionFailSafeBehavior
import com.example.base.dataModel.RainbowFlightCoordinateSystem
import com.example.base.dataModel.RainbowFlightMode
import com.example.base.dataModel.RainbowFlightOrientationMode
import com.example.base.dataModel.RainbowFlightWindWarning
import com.example.base.dataModel.RainbowGPSSignalLevel
import com.example.base.dataModel.RainbowRemoteControllerFlightMode
import com.example.base.dataModel.RainbowRollPitchControlMode
import com.example.base.dataModel.RainbowSmartRTHState
import com.example.base.dataModel.RainbowVerticalControlMode
import com.example.base.dataModel.RainbowYawControlMode
import dji.common.error.DJIError
import dji.common.flightcontroller.ConnectionFailSafeBehavior
import dji.common.flightcontroller.FlightControllerState
import dji.common.flightcontroller.FlightMode
import dji.common.flightcontroller.LEDsSettings
import dji.common.flightcontroller.RemoteControllerFlightMode
import dji.common.flightcontroller.virtualstick.FlightCoordinateSystem
import dji.common.model.LocationCoordinate2D
import dji.common.util.CommonCallbacks
import dji.common.util.LocationUtils
import dji.sdk.flightcontroller.FlightController
import dji.sdk.products.Aircraft

/**
 * Holds no fields of its own. Because the controller is looked up again on every call, a product
 * that disconnects or changes is picked up without any reset. A method called while no aircraft is
 * connected reports the unavailable error, returns null or false, or does nothing, depending on
 * the method.
 */
object FlightControllerHelper {
    /** Receives each flight controller state, as an AircraftStatus snapshot. */
    fun interface StateCallback {
        fun status(state: AircraftStatus)
    }

    // 获取 FlightController 对象
    fun getFlightController(): FlightController? {
        // Yields null in three cases: no SDK manager, no product, or a product that is not an
        // Aircraft. The result is re-read on every call and never stored.
        return DjiSdkHelper.getSdkManager()?.product?.let { product ->
            if (product is Aircraft) {
                product.flightController
            } else {
                null
            }
        }
    }

    /**
     * Code "0" marks the no-controller case for every command and query that goes through
     * getFlightControllerOrReport; compass calibration's caught exceptions use "-1" instead.
     */
    fun createControllerUnavailableError(): ErrorInfo {
        return ErrorInfo("0", "FlightController is null")
    }

    /**
     * Same lookup as getFlightController, plus a report: when the result is null, onUnavailable
     * runs synchronously on the calling thread before null is returned. Callers chain the SDK call
     * with ?., so on that path the caller's callback gets the error once and no command is sent.
     */
    fun getFlightControllerOrReport(
        onUnavailable: (ErrorInfo) -> Unit
    ): FlightController? {
        val controller =
            DjiSdkHelper.getSdkManager()?.product?.let { product ->
                if (product is Aircraft) product.flightController else null
            }
        if (controller == null) {
            onUnavailable(createControllerUnavailableError())
        }
        return controller
    }

    // 重置一些值。
    fun reset() {
        // check，目前看起来没有需要重置的值。
    }

    fun attachCallback(callback: BatteryCallback) {
    }

    // 设置状态回调
    fun setStateCallback(callback: StateCallback?) {
        // Registers only on the controller present at this moment; with no controller nothing is
        // registered and the callback is never called. A null callback still installs a listener,
        // which then does nothing on each update.
        getFlightController()?.setStateCallback { flightControllerState ->
            notifyStateChanged(callback, flightControllerState)
        }
    }

    private fun notifyStateChanged(
        callback: StateCallback?,
        state: FlightControllerState
    ) {
        // The snapshot is built only when callback is non-null, since ?. also skips evaluating the
        // argument.
        callback?.status(toStateSnapshot(state))
    }

    // 获取状态
    fun getFlightControllerState(): AircraftStatus? {
        // Reads the controller's current state synchronously; returns null when there is no
        // controller or its state is null.
        var status: AircraftStatus? = null
        val flightControllerState = getFlightController()?.state
        if (flightControllerState != null) {
            status = toStateSnapshot(flightControllerState)
        }
        return status
    }

    /**
     * Copies the SDK state field by field into new app objects, so the returned AircraftStatus
     * does not hold the SDK state object itself.
     */
    fun toStateSnapshot(flightControllerState: FlightControllerState): AircraftStatus {
        flightControllerState.goHomeAssessment.smartRTHCountdown
        // The aircraft location keeps altitude, while the home point below keeps only latitude and
        // longitude.
        val location = AircraftLocation(
            flightControllerState.aircraftLocation.latitude,
            flightControllerState.aircraftLocation.longitude,
            flightControllerState.aircraftLocation.altitude
        )
        val homePoint = GeoPoint2(
            flightControllerState.homeLocation.latitude,
            flightControllerState.homeLocation.longitude
        )
        // The arguments are positional, so pitch, roll, yaw must stay in the order
        // AircraftAttitude's parameters expect.
        val attitude = AircraftAttitude(
            flightControllerState.attitude.pitch,
            flightControllerState.attitude.roll,
            flightControllerState.attitude.yaw
        )
        // The four SDK enums are translated through EnumConverter, so the snapshot carries only
        // app-side enum types for GPS level, wind warning, flight mode and smart return-to-home
        // state.
        val gpsLevel: RainbowGPSSignalLevel =
            EnumConverter.toRainbowGPSSignalLevel(flightControllerState.gpsSignalLevel)
        val flightWindWarning: RainbowFlightWindWarning =
            EnumConverter.toRainbowFlightWindWarning(flightControllerState.flightWindWarning)
        val flightMode: RainbowFlightMode =
            EnumConverter.toRainbowFlightMode(flightControllerState.flightMode)
        val smartRTHState: RainbowSmartRTHState =
            EnumConverter.toRainbowSmartRTHState(flightControllerState.goHomeAssessment.smartRTHState)
        val smartRTHCountdown = flightControllerState.goHomeAssessment.smartRTHCountdown
        // Positional arguments: this order must match AircraftStatus's constructor. The three
        // velocities are adjacent values of one type, so a swap among them would still compile.
        val state = AircraftStatus(
                location,
                homePoint,
                flightControllerState.velocityX,
                flightControllerState.velocityY,
                flightControllerState.velocityZ,
                flightControllerState.isFlying,
                flightControllerState.satelliteCount,
                flightControllerState.goHomeHeight,
                attitude,
                gpsLevel,
                flightWindWarning,
                flightControllerState.isGoingHome,
                flightControllerState.ultrasonicHeightInMeters,
                flightControllerState.flightTimeInSeconds,
                flightMode,
                flightControllerState.aircraftHeadDirection,
                flightControllerState.flightModeString,
                smartRTHState,
                smartRTHCountdown
            )

            return state
    }

    /**
     * Reads the string straight from the SDK state without building a full snapshot; returns null
     * when there is no controller or no state.
     */
    fun getFlightModeString(): String? {
        val flightController = getFlightController()
        var flightModeString: String? = null
        if (flightController != null) {
            flightModeString = flightController.state?.flightModeString
        }
        return flightModeString
    }

    /**
     * Converts only the flight mode rather than the whole snapshot. Returns null when the
     * controller, its state or the mode is missing.
     */
    fun getFlightMode(): RainbowFlightMode? {
        val flightController = getFlightController()
        var rainbowFlightMode: RainbowFlightMode? = null
        if (flightController != null) {
            val djiFlightMode: FlightMode? = flightController.state?.flightMode
            if (djiFlightMode != null) {
                rainbowFlightMode = EnumConverter.toRainbowFlightMode(djiFlightMode)
            }
        }
        return rainbowFlightMode
    }

    /**
     * Returns false both when landed and when no controller or state exists, so false alone does
     * not prove the aircraft is on the ground. isControllerMissing tells the missing-controller
     * case apart.
     */
    fun isFlying(): Boolean {
        val flightController = getFlightController()
        var isFlying = false
        if (flightController != null) {
            isFlying = flightController.state?.isFlying ?: false
        }
        return isFlying
    }

    /**
     * True only when getFlightController finds no Aircraft controller at call time; a later call
     * may differ.
     */
    fun isControllerMissing(): Boolean {
        return getFlightController() == null
    }

    /**
     * Built from the snapshot's aircraftLocation latitude and longitude, with altitude dropped.
     * Returns null when no state could be read.
     */
    fun getHomeCoordinate(): GeoPoint2? {
        val state = getFlightControllerState()
        return state?.aircraftLocation?.let { aircraftLocation ->
            GeoPoint2(aircraftLocation.latitude, aircraftLocation.longitude)
        }
    }

    // 设置返航高度
    fun setGoHomeHeight(height: Int, callback: CommandCallback?) {
        // Shared command pattern. Without a controller, the unavailable error reaches
        // callback.onResult synchronously and the ?. skips the SDK call. Otherwise the SDK reports
        // later, and its DJIError, possibly null, is mapped by ErrorMapper. A null callback is
        // allowed: the height is still sent and its outcome dropped.
        val controller = getFlightControllerOrReport { error ->
            reportGoHomeHeightUnavailable(callback, error)
        }
        controller?.setGoHomeHeightInMeters(height) { djiError ->
            if (callback != null) {
                handleGoHomeHeightError(callback, djiError)
            }
        }
    }

    /**
     * Forwards the ErrorInfo built by createControllerUnavailableError unchanged.
     */
    private fun reportGoHomeHeightUnavailable(
        callback: CommandCallback?,
        error: ErrorInfo
    ) {
        callback?.onResult(error)
    }

    /**
     * Every SDK completion, success included, arrives here; what a null DJIError turns into is
     * decided by ErrorMapper.convertError.
     */
    private fun handleGoHomeHeightError(
        callback: CommandCallback,
        djiError: DJIError?
    ) {
        callback.onResult(ErrorMapper.convertError(djiError))
    }

    /**
     * The SDK answers asynchronously through GoHomeHeightCallback; without a controller the error
     * goes to onError at once.
     */
    fun queryGoHomeHeight(callback: MappingCallback<Int?>?) {
        val controller = getFlightControllerOrReport { error ->
            reportGoHomeHeightQueryUnavailable(callback, error)
        }
        controller?.getGoHomeHeightInMeters(GoHomeHeightCallback(callback))
    }

    private fun reportGoHomeHeightQueryUnavailable(
        callback: MappingCallback<Int?>?,
        error: ErrorInfo
    ) {
        callback?.onError(error)
    }

    /**
     * Passes the SDK value straight through, so onSuccess may receive null; failures are mapped
     * into ErrorInfo for onError.
     */
    class GoHomeHeightCallback(private val callback: MappingCallback<Int?>?) : CommonCallbacks.CompletionCallbackWith<Int> {
        override fun onSuccess(value: Int?) {
            callback?.onSuccess(value)
        }

        override fun onFailure(djiError: DJIError?) {
            callback?.onError(ErrorMapper.convertError(djiError))
        }
    }

    fun setTripodModeEnabled(
        enabled: Boolean,
        callback: CommandCallback?
    ) {
        // Same pattern as setGoHomeHeight: an unavailable controller is reported synchronously.
        // Otherwise the SDK's completion is mapped and passed on if a callback was given.
        val controller = getFlightControllerOrReport { error ->
            reportTripodUnavailable(callback, error)
        }
        controller?.setTripodModeEnabled(enabled) { djiError ->
            if (callback != null) {
                handleTripodError(callback, djiError)
            }
        }
    }

    private fun reportTripodUnavailable(
        callback: CommandCallback?,
        error: ErrorInfo
    ) {
        callback?.onResult(error)
    }

    private fun handleTripodError(
        callback: CommandCallback,
        djiError: DJIError?
    ) {
        callback.onResult(ErrorMapper.convertError(djiError))
    }

    /**
     * Assigned synchronously with no completion or error report; with no controller the assignment
     * is skipped silently. The vertical and yaw setters below behave the same way.
     */
    fun setRollPitchControlMode(value: RainbowRollPitchControlMode) {
        getFlightController()?.rollPitchControlMode = EnumConverter.toDjiRollPitchControlMode(value)
    }

    fun setVerticalControlMode(value: RainbowVerticalControlMode) {
        getFlightController()?.verticalControlMode = EnumConverter.toDjiVerticalControlMode(value)
    }

    fun setYawControlMode(value: RainbowYawControlMode) {
        getFlightController()?.yawControlMode = EnumConverter.toDjiYawControlMode(value)
    }

    fun setRollPitchCoordinateSystem(value: RainbowFlightCoordinateSystem) {
        // Maps by ordinal, so RainbowFlightCoordinateSystem must declare its constants in the same
        // order as the SDK enum. A value whose ordinal is 1 becomes the SDK's second constant, and
        // an ordinal past the SDK's last constant throws ArrayIndexOutOfBoundsException.
        getFlightController()?.rollPitchCoordinateSystem =
            FlightCoordinateSystem.values()[value.ordinal]
    }

    /**
     * Reverse of the setter, again by ordinal. Returns null when there is no controller or the SDK
     * returns no coordinate system.
     */
    fun getRollPitchCoordinateSystem(): RainbowFlightCoordinateSystem? {
        val flightController = getFlightController()
        var rainbowFlightCoordinateSystem: RainbowFlightCoordinateSystem? = null
        if (flightController != null) {
            val djiFlightCoordinateSystem = flightController.rollPitchCoordinateSystem
            if (djiFlightCoordinateSystem != null) {
                rainbowFlightCoordinateSystem =
                    RainbowFlightCoordinateSystem.values()[djiFlightCoordinateSystem.ordinal]
            }
        }
        return rainbowFlightCoordinateSystem
    }

    fun setFlightOrientationMode(
        value: RainbowFlightOrientationMode,
        callback: CommandCallback?
    ) {
        // Converts the mode with EnumConverter before the call; callback handling is the same as
        // for the other commands.
        val controller = getFlightControllerOrReport { error ->
            reportOrientationUnavailable(callback, error)
        }
        controller?.setFlightOrientationMode(
                EnumConverter.toDjiFlightOrientationMode(value)
            ) { djiError ->
                if (callback != null) {
                    handleOrientationError(callback, djiError)
                }
            }
    }

    private fun reportOrientationUnavailable(
        callback: CommandCallback?,
        error: ErrorInfo
    ) {
        callback?.onResult(error)
    }

    private fun handleOrientationError(
        callback: CommandCallback,
        djiError: DJIError?
    ) {
        callback.onResult(ErrorMapper.convertError(djiError))
    }

    fun setEscBeepEnabled(
        enabled: Boolean,
        callback: CommandCallback?
    ) {
        // Follows the same report-or-send pattern; enabled is passed to the SDK unchanged.
        val controller = getFlightControllerOrReport { error ->
            reportEscBeepUnavailable(callback, error)
        }
        controller?.setESCBeepEnabled(enabled) { djiError ->
            if (callback != null) {
                handleEscBeepError(callback, djiError)
            }
        }
    }

    private fun reportEscBeepUnavailable(
        callback: CommandCallback?,
        error: ErrorInfo
    ) {
        callback?.onResult(error)
    }

    private fun handleEscBeepError(
        callback: CommandCallback,
        djiError: DJIError?
    ) {
        callback.onResult(ErrorMapper.convertError(djiError))
    }

    fun setLedsEnabled(enabled: Boolean, callback: CommandCallback?) {
        val controller = getFlightControllerOrReport { error ->
            reportLedSettingsUnavailable(callback, error)
        }
        // The single flag switches front LEDs, the status indicator and rear LEDs together.
        // Beacons are not set on the builder here, although queryLedsSettings reads them back.
        controller?.setLEDsEnabledSettings(
                LEDsSettings.Builder()
                    .frontLEDsOn(enabled)
                    .statusIndicatorOn(enabled)
                    .rearLEDsOn(enabled)
                    .build()
            ) { djiError ->
                if (callback != null) {
                    handleLedSettingsError(callback, djiError)
                }
            }
    }

    private fun reportLedSettingsUnavailable(
        callback: CommandCallback?,
        error: ErrorInfo
    ) {
        callback?.onResult(error)
    }

    private fun handleLedSettingsError(
        callback: CommandCallback,
        djiError: DJIError?
    ) {
        callback.onResult(ErrorMapper.convertError(djiError))
    }

    fun queryLedsSettings(callback: MappingCallback<LedSwitches?>?) {
        // Results come through LedSettingsCallback, which turns the SDK settings into a
        // LedSwitches.
        val controller = getFlightControllerOrReport { error ->
            reportLedQueryUnavailable(callback, error)
        }
        controller?.getLEDsEnabledSettings(LedSettingsCallback(callback))
    }

    private fun reportLedQueryUnavailable(
        callback: MappingCallback<LedSwitches?>?,
        error: ErrorInfo
    ) {
        callback?.onError(error)
    }

    /**
     * Adapts the SDK's LEDsSettings reply to the app's LedSwitches; failures are mapped by
     * ErrorMapper into onError.
     */
    class LedSettingsCallback(private val callback: MappingCallback<LedSwitches?>?) : CommonCallbacks.CompletionCallbackWith<LEDsSettings> {
        override fun onSuccess(settings: LEDsSettings?) {
            if (settings == null) {
                callback?.onSuccess(null)
            } else {
                // LedSwitches receives front, rear, status indicator and beacons, in that order. A
                // null settings object becomes onSuccess(null) rather than an error.
                callback?.onSuccess(
                    LedSwitches(
                        settings.areFrontLEDsOn(),
                        settings.areRearLEDsOn(),
                        settings.isStatusIndicatorOn(),
                        settings.areBeaconsOn()
                    )
                )
            }
        }

        override fun onFailure(djiError: DJIError?) {
            callback?.onError(ErrorMapper.convertError(djiError))
        }
    }

    fun startGoHome(callback: CommandCallback?) {
        val controller = getFlightControllerOrReport { error ->
            reportGoHomeStartUnavailable(callback, error)
        }
        // Sends the return-to-home command. The callback gets the mapped completion result, or the
        // unavailable error when no controller exists.
        controller?.startGoHome { djiError ->
            if (callback != null) {
                handleGoHomeStartError(callback, djiError)
            }
        }
    }

    private fun reportGoHomeStartUnavailable(
        callback: CommandCallback?,
        error: ErrorInfo
    ) {
        callback?.onResult(error)
    }

    private fun handleGoHomeStartError(
        callback: CommandCallback,
        djiError: DJIError?
    ) {
        callback.onResult(ErrorMapper.convertError(djiError))
    }

    fun cancelGoHome(callback: CommandCallback?) {
        val controller = getFlightControllerOrReport { error ->
            reportCancelGoHomeUnavailable(callback, error)
        }
        // Counterpart of startGoHome, with identical reporting.
        controller?.cancelGoHome { djiError ->
            if (callback != null) {
                handleCancelGoHomeError(callback, djiError)
            }
        }
    }

    private fun reportCancelGoHomeUnavailable(
        callback: CommandCallback?,
        error: ErrorInfo
    ) {
        callback?.onResult(error)
    }

    private fun handleCancelGoHomeError(
        callback: CommandCallback,
        djiError: DJIError?
    ) {
        callback.onResult(ErrorMapper.convertError(djiError))
    }

    fun setHomeLocation(location: GeoPoint2, callback: CommandCallback?) {
        val controller = getFlightControllerOrReport { error ->
            reportHomeLocationUnavailable(callback, error)
        }
        // Only latitude and longitude are sent; GeoPoint2 carries no altitude into the home point.
        controller?.setHomeLocation(
                LocationCoordinate2D(location.latitude, location.longitude)
            ) { djiError ->
                if (callback != null) {
                    handleHomeLocationError(callback, djiError)
                }
            }
    }

    private fun reportHomeLocationUnavailable(
        callback: CommandCallback?,
        error: ErrorInfo
    ) {
        callback?.onResult(error)
    }

    private fun handleHomeLocationError(
        callback: CommandCallback,
        djiError: DJIError?
    ) {
        callback.onResult(ErrorMapper.convertError(djiError))
    }

    fun queryHomeLocation(callback: MappingCallback<GeoPoint2?>?) {
        // Without a controller the error is reported by getFlightControllerOrReport.
        val controller = getFlightControllerOrReport { error -> callback?.onError(error) }

        controller?.getHomeLocation(HomeLocationCallback(callback))
    }

    /**
     * A null coordinate is delivered as onSuccess(null), not as an error, so callers must handle a
     * null home point.
     */
    class HomeLocationCallback(private val callback: MappingCallback<GeoPoint2?>?) : CommonCallbacks.CompletionCallbackWith<LocationCoordinate2D> {
        override fun onSuccess(value: LocationCoordinate2D?) {
            if (value == null) {
                callback?.onSuccess(null)
            } else {
                callback?.onSuccess(GeoPoint2(value.latitude, value.longitude))
            }
        }

        override fun onFailure(djiError: DJIError?) {
            callback?.onError(ErrorMapper.convertError(djiError))
        }
    }

    fun setHomeLocationFromAircraft(callback: CommandCallback?) {
        val controller = getFlightControllerOrReport { error ->
            reportAircraftHomeUnavailable(callback, error)
        }
        // Uses the aircraft's current position as the new home, with the same report-or-send
        // pattern.
        controller?.setHomeLocationUsingAircraftCurrentLocation { djiError ->
            if (callback != null) {
                handleAircraftHomeError(callback, djiError)
            }
        }
    }

    private fun reportAircraftHomeUnavailable(
        callback: CommandCallback?,
        error: ErrorInfo
    ) {
        callback?.onResult(error)
    }

    private fun handleAircraftHomeError(
        callback: CommandCallback,
        djiError: DJIError?
    ) {
        callback.onResult(ErrorMapper.convertError(djiError))
    }

    fun setMaxFlightHeight(height: Int, callback: CommandCallback?) {
        val controller = getFlightControllerOrReport { error ->
            reportMaxHeightUnavailable(callback, error)
        }
        // The height is passed to the SDK as given, with no range check here; any rejection comes
        // back through the SDK's completion error.
        controller?.setMaxFlightHeight(height) { djiError ->
            if (callback != null) {
                handleMaxHeightError(callback, djiError)
            }
        }
    }

    private fun reportMaxHeightUnavailable(
        callback: CommandCallback?,
        error: ErrorInfo
    ) {
        callback?.onResult(error)
    }

    private fun handleMaxHeightError(
        callback: CommandCallback,
        djiError: DJIError?
    ) {
        callback.onResult(ErrorMapper.convertError(djiError))
    }

    fun queryMaxFlightHeight(callback: MappingCallback<Int?>?) {
        val controller = getFlightControllerOrReport { error ->
            reportMaxHeightQueryUnavailable(callback, error)
        }
        // The result arrives asynchronously through MaxFlightHeightCallback.
        controller?.getMaxFlightHeight(MaxFlightHeightCallback(callback))
    }

    private fun reportMaxHeightQueryUnavailable(
        callback: MappingCallback<Int?>?,
        error: ErrorInfo
    ) {
        callback?.onError(error)
    }

    /**
     * Like GoHomeHeightCallback, the value, null included, goes straight to onSuccess.
     */
    class MaxFlightHeightCallback(private val callback: MappingCallback<Int?>?) : CommonCallbacks.CompletionCallbackWith<Int> {
        override fun onSuccess(height: Int?) {
            callback?.onSuccess(height)
        }

        override fun onFailure(djiError: DJIError?) {
            callback?.onError(ErrorMapper.convertError(djiError))
        }
    }

    fun startTakeoff(callback: CommandCallback?) {
        val controller = getFlightControllerOrReport { error ->
            reportTakeoffUnavailable(callback, error)
        }
        // Same pattern: the unavailable error is reported synchronously, otherwise the SDK's
        // mapped completion follows; a null callback still sends the command.
        controller?.startTakeoff { djiError ->
            if (callback != null) {
                handleTakeoffError(callback, djiError)
            }
        }
    }

    private fun reportTakeoffUnavailable(
        callback: CommandCallback?,
        error: ErrorInfo
    ) {
        callback?.onResult(error)
    }

    private fun handleTakeoffError(
        callback: CommandCallback,
        djiError: DJIError?
    ) {
        callback.onResult(ErrorMapper.convertError(djiError))
    }

    fun startLanding(callback: CommandCallback?) {
        val controller = getFlightControllerOrReport { error ->
            reportLandingUnavailable(callback, error)
        }
        // Landing start, reported the same way as takeoff.
        controller?.startLanding { djiError ->
            if (callback != null) {
                handleLandingError(callback, djiError)
            }
        }
    }

    private fun reportLandingUnavailable(
        callback: CommandCallback?,
        error: ErrorInfo
    ) {
        callback?.onResult(error)
    }

    private fun handleLandingError(
        callback: CommandCallback,
        djiError: DJIError?
    ) {
        callback.onResult(ErrorMapper.convertError(djiError))
    }

    fun cancelLanding(callback: CommandCallback?) {
        val controller = getFlightControllerOrReport { error ->
            reportCancelLandingUnavailable(callback, error)
        }
        // Cancels a landing in progress, with the same callback handling.
        controller?.cancelLanding { djiError ->
            if (callback != null) {
                handleCancelLandingError(callback, djiError)
            }
        }
    }

    private fun reportCancelLandingUnavailable(
        callback: CommandCallback?,
        error: ErrorInfo
    ) {
        callback?.onResult(error)
    }

    private fun handleCancelLandingError(
        callback: CommandCallback,
        djiError: DJIError?
    ) {
        callback.onResult(ErrorMapper.convertError(djiError))
    }

    fun setMaxFlightRadius(
        radius: Int,
        callback: CommandCallback?
    ) {
        val controller = getFlightControllerOrReport { error ->
            reportMaxRadiusUnavailable(callback, error)
        }
        // The radius is sent unchecked; the SDK's completion error carries any rejection.
        controller?.setMaxFlightRadius(radius) { djiError ->
            if (callback != null) {
                handleMaxRadiusError(callback, djiError)
            }
        }
    }

    private fun reportMaxRadiusUnavailable(
        callback: CommandCallback?,
        error: ErrorInfo
    ) {
        callback?.onResult(error)
    }

    private fun handleMaxRadiusError(
        callback: CommandCallback,
        djiError: DJIError?
    ) {
        callback.onResult(ErrorMapper.convertError(djiError))
    }

    fun queryMaxFlightRadius(callback: MappingCallback<Int?>?) {
        val controller = getFlightControllerOrReport { error ->
            reportMaxRadiusQueryUnavailable(callback, error)
        }
        // The result arrives asynchronously through MaxFlightRadiusCallback.
        controller?.getMaxFlightRadius(MaxFlightRadiusCallback(callback))
    }

    private fun reportMaxRadiusQueryUnavailable(
        callback: MappingCallback<Int?>?,
        error: ErrorInfo
    ) {
        callback?.onError(error)
    }

    /**
     * Forwards the SDK radius unchanged, null included, and maps failures into ErrorInfo.
     */
    class MaxFlightRadiusCallback(private val callback: MappingCallback<Int?>?) : CommonCallbacks.CompletionCallbackWith<Int> {
        override fun onSuccess(radius: Int?) {
            callback?.onSuccess(radius)
        }

        override fun onFailure(djiError: DJIError?) {
            callback?.onError(ErrorMapper.convertError(djiError))
        }
    }

    fun startCompassCalibration(callback: CommandCallback?) {
        // Delegates to CompassHelper. Only exceptions thrown synchronously from startCalibration
        // are caught here; they become ErrorInfo with code "-1" and the exception message, or a
        // fixed text when the message is null.
        try {
            CompassHelper.startCalibration(callback)
        } catch (exception: Exception) {
            callback?.onResult(ErrorInfo("-1", exception.message ?: "startCompassCalibration exception"))
        }
    }

    fun setConnectionFailSafeBehavior(value: RainbowConnectionFailSafeBehavior, callback: CommandCallback?) {
        val controller = getFlightControllerOrReport { error ->
            reportFailSafeSetUnavailable(callback, error)
        }
        // The app's behavior enum is converted by EnumConverter before being sent.
        controller?.setConnectionFailSafeBehavior(EnumConverter.toDjiConnectionFailSafeBehavior(value)) { djiError ->
            if (callback != null) {
                handleFailSafeSetError(callback, djiError)
            }
        }
    }

    private fun reportFailSafeSetUnavailable(
        callback: CommandCallback?,
        error: ErrorInfo
    ) {
        callback?.onResult(error)
    }

    private fun handleFailSafeSetError(
        callback: CommandCallback,
        djiError: DJIError?
    ) {
        callback.onResult(ErrorMapper.convertError(djiError))
    }

    fun getFailSafeBehavior(callback: MappingCallback<RainbowConnectionFailSafeBehavior>?) {
        val controller = getFlightControllerOrReport { error ->
            reportFailSafeUnavailable(callback, error)
        }
        // The reply is converted back through ConnectionFailSafeCallback.
        controller?.getConnectionFailSafeBehavior(ConnectionFailSafeCallback(callback))
    }

    private fun reportFailSafeUnavailable(
        callback: MappingCallback<RainbowConnectionFailSafeBehavior>?,
        error: ErrorInfo
    ) {
        callback?.onError(error)
    }

    /**
     * Never hands null to onSuccess: a missing SDK value is replaced by
     * ConnectionFailSafeBehavior.GO_HOME before conversion. Callers therefore cannot tell a
     * missing reply from a real go-home setting.
     */
    class ConnectionFailSafeCallback(private val callback: MappingCallback<RainbowConnectionFailSafeBehavior>?) : CommonCallbacks.CompletionCallbackWith<ConnectionFailSafeBehavior> {
        override fun onSuccess(value: ConnectionFailSafeBehavior?) {
            if (value != null) {
                callback?.onSuccess(EnumConverter.toRainbowConnectionFailSafeBehavior(value))
            } else {
                callback?.onSuccess(EnumConverter.toRainbowConnectionFailSafeBehavior(ConnectionFailSafeBehavior.GO_HOME))
            }
        }

        override fun onFailure(djiError: DJIError?) {
            callback?.onError(ErrorMapper.convertError(djiError))
        }
    }

    // 获取最后位置。
    fun getLastBestLocation(): Location? {
        // Comes from the SDK's LocationUtils and does not go through getFlightController.
        return LocationUtils.getLastBestLocation()
    }

    fun querySerialNumber(callback: MappingCallback<String?>?) {
        val controller = getFlightControllerOrReport { error ->
            reportSerialUnavailable(callback, error)
        }
        // The serial arrives asynchronously through SerialNumberCallback.
        controller?.getSerialNumber(SerialNumberCallback(callback))
    }

    private fun reportSerialUnavailable(
        callback: MappingCallback<String?>?,
        error: ErrorInfo
    ) {
        callback?.onError(error)
    }

    /**
     * A non-null serial goes to onSuccess unchanged; failures are mapped by ErrorMapper into
     * onError.
     */
    class SerialNumberCallback(private val callback: MappingCallback<String?>?) : CommonCallbacks.CompletionCallbackWith<String> {
        override fun onSuccess(serial: String?) {
            if (serial != null) {
                callback?.onSuccess(serial)
            }
        }

        override fun onFailure(djiError: DJIError?) {
            callback?.onError(ErrorMapper.convertError(djiError))
        }
    }

    fun queryRcSwitchFlightModeMapping(callback: MappingCallback<Array<RainbowRemoteControllerFlightMode>>?) {
        val controller = getFlightControllerOrReport { error ->
            reportFlightModeMappingUnavailable(callback, error)
        }
        // The SDK's mode array is converted through RemoteModesCallback.
        controller?.getRCSwitchFlightModeMapping(RemoteModesCallback(callback))
    }

    private fun reportFlightModeMappingUnavailable(
        callback: MappingCallback<Array<RainbowRemoteControllerFlightMode>>?,
        error: ErrorInfo
    ) {
        callback?.onError(error)
    }

    /**
     * Converts element by element with EnumConverter, keeping the SDK's array order. A null array
     * becomes an empty array, so onSuccess never receives null.
     */
    class RemoteModesCallback(private val callback: MappingCallback<Array<RainbowRemoteControllerFlightMode>>?) : CommonCallbacks.CompletionCallbackWith<Array<RemoteControllerFlightMode>> {
        override fun onSuccess(modes: Array<RemoteControllerFlightMode>?) {
            if (modes != null) {
                val result = modes.map { mode ->
                    EnumConverter.toRainbowRemoteControllerFlightMode(mode)
                }.toTypedArray()
                callback?.onSuccess(result)
            } else {
                callback?.onSuccess(emptyArray<RainbowRemoteControllerFlightMode>())
            }
        }

        override fun onFailure(djiError: DJIError?) {
            callback?.onError(ErrorMapper.convertError(djiError))
        }
    }
}
