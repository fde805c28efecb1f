/*
 * Wraps the gimbal of the connected aircraft. Each command first looks up the gimbal through
 * ProductHelper and reports an ErrorInfo to the caller's callback when none is present. Otherwise
 * it forwards the call to the SDK and turns the SDK's DJIError into the caller's result through
 * ErrorMapper. Capability queries read the gimbal's capability map and fall back to null or false.
 * State updates are mapped into GimbalConfig before reaching the listener. No state is kept
 * between calls, and the gimbal is looked up anew every time.
 */
package unnamed

import com.example.base.dataModel.RainbowRotation

import com.example.base.dataModel.RainbowGimbalMode
import dji.common.error.DJIError
import dji.common.gimbal.CapabilityKey
import dji.common.gimbal.GimbalMode
import dji.common.gimbal.GimbalState
import dji.common.gimbal.Rotation
import dji.common.util.DJIParamCapability
import dji.common.util.DJIParamMinMaxCapability
import dji.sdk.gimbal.Gimbal
import dji.sdk.products.Aircraft

object GimbalHelper {
    /**
     * Both this field and getInstance return the object itself, giving Java callers a static
     * accessor.
     */
    @JvmField
    val instance: GimbalHelper = this

    @JvmStatic
    fun getInstance(): GimbalHelper = this


    /**
     * Yields the gimbal only when the product is an Aircraft; a null product or any other product
     * type gives null.
     */
    fun getGimbal(): Gimbal? {
        val product = ProductHelper.getProduct()
        return if (product is Aircraft) {
            product.gimbal
        } else {
            null
        }
    }

    /**
     * Calls the callback synchronously with the gimbal-null error before returning null, so
     * callers just return on a null result and the callback is not invoked a second time.
     */
    fun getGimbalOrReport(callback: (ErrorInfo) -> Unit): Gimbal? {
        val gimbal = getGimbal()
        if (gimbal == null) {
            callback(createGimbalNullError())
        }
        return gimbal
    }

    fun getPitchLimits(): ValueRange? {
        // The safe cast yields null when there is no gimbal, no ADJUST_PITCH entry, or an entry
        // that is not a min-max capability; all three end in a null range.
        val capability = getGimbal()?.capabilities?.get(CapabilityKey.ADJUST_PITCH) as? DJIParamMinMaxCapability
        return if (capability != null) {
            ValueRange(capability.min, capability.max)
        } else {
            null
        }
    }

    fun getYawLimits(): ValueRange? {
        val capability = getGimbal()?.capabilities?.get(CapabilityKey.ADJUST_YAW) as? DJIParamMinMaxCapability
        return if (capability != null) {
            ValueRange(capability.min, capability.max)
        } else {
            null
        }
    }

    fun isPitchRangeExtensionSupported(): Boolean {
        // A missing gimbal or a missing entry reads as unsupported.
        val capability = getGimbal()?.capabilities?.get(CapabilityKey.PITCH_RANGE_EXTENSION) as DJIParamCapability?
        return if (capability != null) {
            capability.isSupported
        } else {
            false
        }
    }

    fun createGimbalNullError(): ErrorInfo {
        return ErrorInfo("0", "Gimbal is null")
    }

    fun toGimbalState(state: GimbalState): GimbalConfig {
        // Attitude stays null when the state carries no degrees, and a null mode is treated as
        // UNKNOWN before conversion.
        val attitude = state.attitudeInDegrees?.let {
            GimbalAttitude(it.pitch, it.roll, it.yaw)
        }
        val gimbalMode = EnumConverter.toRainbowGimbalMode(state.mode ?: GimbalMode.UNKNOWN)
        return GimbalConfig(
            attitude,
            gimbalMode,
            state.yawRelativeToAircraftHeading,
            state.rollFineTuneInDegrees,
            state.pitchFineTuneInDegrees,
            state.yawFineTuneInDegrees
        )
    }

    fun isGimbalUnavailable(): Boolean {
        return getGimbal() == null
    }

    fun rotate(rotation: RainbowRotation, callback: CommandCallback?) {
        val gimbal = getGimbalOrReport { callback?.onResult(it) }
        if (gimbal == null) {
            return
        }
        val djiRotation = Rotation.Builder()
            .mode(EnumConverter.toDjiRotationMode(rotation.mode))
            .pitch(rotation.pitch)
            .roll(rotation.roll)
            .yaw(rotation.yaw)
            .time(rotation.time)
            .ignore(rotation.ignore)
            .build()
        gimbal.rotate(djiRotation) { error: DJIError? ->
            callback?.onResult(ErrorMapper.convertError(error))
        }
    }

    fun setMode(mode: RainbowGimbalMode, callback: CommandCallback?) {
        val gimbal = getGimbalOrReport { callback?.onResult(it) }
        if (gimbal == null) {
            return
        }
        val djiMode = EnumConverter.toDjiGimbalMode(mode)
        gimbal.setMode(djiMode) { error: DJIError? ->
            callback?.onResult(ErrorMapper.convertError(error))
        }
    }

    fun setPitchRangeExtension(enabled: Boolean, callback: CommandCallback?) {
        val gimbal = getGimbalOrReport { callback?.onResult(it) }
        if (gimbal == null) {
            return
        }
        gimbal.setPitchRangeExtensionEnabled(enabled) { error: DJIError? ->
            callback?.onResult(ErrorMapper.convertError(error))
        }
    }

    /**
     * Without a gimbal nothing is registered and no error is reported; a null listener still
     * installs an SDK callback that drops every update.
     */
    fun setStateListener(listener: GimbalStateListener?) {
        val gimbal = getGimbal()
        if (gimbal != null) {
            gimbal.setStateCallback { state: GimbalState ->
                listener?.onResult(toGimbalState(state))
            }
        }
    }
}
