package com.example.base.dataModel

/**
 * Class used to set the pitch, roll, yaw of the Gimbal simultaneously or individually.
 * @property pitch The rotation angle, unit in degrees. Set to "NO_ROTATION" to indicate no rotattion.
 * @property roll The rotation angle, unit in degrees. Set to "NO_ROTATION" to indicate no rotattion.
 * @property yaw The rotation angle, unit in degrees. Set to "NO_ROTATION" to indicate no rotattion.
 */
class RainbowGimbalAttitude(
    var pitch: Float,
    var roll: Float,
    var yaw: Float
) {
    companion object {
        /**
         * Float.MAX_VALUE is a sentinel meaning no rotation. Check for it before using pitch, roll
         * or yaw as degrees.
         */
        val NO_ROTATION = Float.MAX_VALUE
    }
}
