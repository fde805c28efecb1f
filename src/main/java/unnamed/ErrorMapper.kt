/*
 * Converts DJI SDK errors into ErrorInfo values, either by building a new one from the SDK code
 * and description or by folding them into an existing ErrorInfo.
 */
package unnamed

import dji.common.error.DJIError

/**
 *  For error translation.
 */
object ErrorMapper {
    @JvmField
    val instance: ErrorMapper = this

    fun appendError(rainbowError: ErrorInfo, error: DJIError?): ErrorInfo {
        if (error != null) {
            // The passed ErrorInfo is changed in place and also returned; code "E1" plus SDK code
            // 3 becomes "E1; 3".
            rainbowError.errorCode += "; ${error.errorCode}"
            rainbowError.description += "; ${error.description}"
        }
        return rainbowError
    }

    fun convertError(error: DJIError?): ErrorInfo? {
        // 检查 error 是否为 null
        if (error != null) {
            val errorCode = error.errorCode.toString()
            val description = error.description
            return ErrorInfo(errorCode, description)
        }
        // error 为 null 时直接返回 null
        return null
    }
}
