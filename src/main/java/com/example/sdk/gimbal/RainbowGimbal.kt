/*
 * Reaches the gimbal of the connected product, which exists only when RainbowProduct.product is an
 * Aircraft. It exposes rotation, mode and pitch-extension commands, capability range queries and a
 * state feed in Rainbow data types. Commands use the getGimbal overload that reports a missing
 * gimbal through the caller's callback, so the callback gets exactly one result: either the
 * null-gimbal error or the converted SDK error. Queries use the silent overload and fall back to
 * null or false. Enum values cross between the two type families through EnumUtil.
 */
package com.example.sdk.gimbal

import com.example.base.dataModel.RainbowError
import com.example.base.dataModel.RainbowGimbalAngleRotation
import com.example.base.dataModel.RainbowGimbalMode
import com.example.base.dataModel.RainbowGimbalState
import com.example.base.dataModel.RainbowParamMinMaxCapability
import com.example.base.dataModel.RainbowRotation
import com.example.base.listener.RainbowCompletionCallback
import com.example.base.listener.RainbowGimbalCallback
import com.example.sdk.EnumUtil
import com.example.sdk.ObjectConvertUtils
import com.example.sdk.product.RainbowProduct
import dji.common.gimbal.CapabilityKey
import dji.common.gimbal.GimbalMode
import dji.common.gimbal.GimbalState
import dji.common.gimbal.Rotation
import dji.common.util.DJIParamCapability
import dji.common.util.DJIParamMinMaxCapability
import dji.sdk.gimbal.Gimbal
import dji.sdk.products.Aircraft

object RainbowGimbal {

    private fun getNullRainbowError(): RainbowError {
        return RainbowError(
            "0",
            "Gimbal is null"
        )
    }

    /**
     * Reports the missing-gimbal error once and still returns null, so the caller's ?. chain skips
     * the SDK command after the error has been delivered.
     */
    private fun getGimbal(callback: (RainbowError) -> Unit): Gimbal? = RainbowProduct.product.let {
        if(it is Aircraft) it.gimbal else null
    }.apply {
        if(this == null) {
            callback(getNullRainbowError())
        }
    }

    /**
     * Silent variant for queries and listener registration, where there is no callback to report
     * to.
     */
    private fun getGimbal(): Gimbal? = RainbowProduct.product.let {
        if (it is Aircraft) it.gimbal else null
    }

    fun rotate(
        rotation: RainbowRotation,
        callback: RainbowCompletionCallback?,
    ) {
        getGimbal { error ->
            callback?.onResult(error)
        }?.rotate(
            Rotation.Builder()
                .mode(EnumUtil.DJIENUM(rotation.mode))
                .pitch(rotation.pitch)
                .roll(rotation.roll)
                .yaw(rotation.yaw)
                .time(rotation.time)
                .ignore(rotation.ignore)
                .build()
        ) { error ->
            callback?.onResult(ObjectConvertUtils.rainbowError(error))
        }
    }

    fun isNull(): Boolean {
        return getGimbal() == null
    }

    fun getGimbalPitchMinMaxCapability(): RainbowParamMinMaxCapability? {
        getGimbal()?.capabilities?.let { capabilities ->
            capabilities.get(CapabilityKey.ADJUST_PITCH)?.let {
                // A capability of any other type makes the cast yield null, so the method ends
                // with null instead of throwing.
                it as? DJIParamMinMaxCapability
            }?.let {
                return RainbowParamMinMaxCapability(
                    it.min,
                    it.max
                )
            }
        }
        return null
    }

    fun getGimbalYawMinMaxCapability(): RainbowParamMinMaxCapability? {
        // Same lookup as the pitch range, keyed on ADJUST_YAW.
        getGimbal()?.capabilities?.let { capabilities ->
            capabilities.get(CapabilityKey.ADJUST_YAW)?.let {
                it as? DJIParamMinMaxCapability
            }?.let {
                return RainbowParamMinMaxCapability(
                    it.min,
                    it.max
                )
            }
        }
        return null
    }

    fun getIsSupportedPitchRangeExtension(): Boolean {
        getGimbal()?.capabilities?.let {
            val djiParamCapability = it.get(CapabilityKey.PITCH_RANGE_EXTENSION) as? DJIParamCapability
            // False when the entry is missing, is not a DJIParamCapability or reports that it is
            // unsupported.
            return djiParamCapability?.isSupported ?: false
        }
        return false
    }

    fun setMode(
        mode: RainbowGimbalMode,
        callback: RainbowCompletionCallback?,
    ) {
        getGimbal { error ->
            callback?.onResult(error)
        }?.setMode(EnumUtil.DJIENUM(mode)) { error ->
            callback?.onResult(ObjectConvertUtils.rainbowError(error))
        }
    }

    fun setPitchRangeExtensionEnabled(
        enabled: Boolean,
        callback: RainbowCompletionCallback?,
    ) {
        getGimbal { error ->
            callback?.onResult(error)
        }?.setPitchRangeExtensionEnabled(enabled) { error ->
            callback?.onResult(ObjectConvertUtils.rainbowError(error))
        }
    }

    fun setStateCallback(callback: RainbowGimbalCallback?) {
        // With no gimbal nothing is registered and the callback is never told why.
        getGimbal()?.setStateCallback { gimbalState ->
            callback?.onUpdate(gimbalState.rainbowGimbalState())
        }
    }

    /**
     * A missing attitude becomes a null rotation and a missing mode becomes GimbalMode.UNKNOWN
     * before conversion, so partial state updates still produce a value.
     */
    private fun GimbalState.rainbowGimbalState(): RainbowGimbalState {
        return RainbowGimbalState(
            attitudeInDegrees?.run {
                RainbowGimbalAngleRotation(
                    pitch,
                    roll,
                    yaw
                )
            },
            EnumUtil.RAINBOWENUM(mode ?: GimbalMode.UNKNOWN),
            yawRelativeToAircraftHeading,
            rollFineTuneInDegrees,
            pitchFineTuneInDegrees,
            yawFineTuneInDegrees
        )
    }
}
