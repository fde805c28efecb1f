/*
 * Carries DJIError details into RainbowError values, either appending them to an existing error or
 * building a new one; a null DJIError adds nothing.
 */
package com.example.sdk

import com.example.base.dataModel.RainbowError

import dji.common.error.DJIError

object ObjectConvertUtils {
    fun addErrorDescription(rainbowError: RainbowError, djiError: DJIError?): RainbowError {
        djiError?.run {
            // Mutates and returns the same object; e.g. codes "A" and 5 give "A; 5".
            rainbowError.errorCode = rainbowError.errorCode + "; " + errorCode
            rainbowError.description = rainbowError.description + "; " + description
        }

        return rainbowError
    }

    fun rainbowError(djiError: DJIError?): RainbowError? {

        djiError?.run {
            return RainbowError(errorCode.toString(), description)
        }

        return null
    }
}
