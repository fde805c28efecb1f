package com.example.base.dataModel

/**
 * Class used to set the pitch, roll, yaw of the Gimbal simultaneously or individually.
 * @property pitch The rotation angle, unit in degrees. Set to "NO_ROTATION" to indicate no rotattion.
 * @property roll The rotation angle, unit in degrees. Set to "NO_ROTATION" to indicate no rotattion.
 * @property yaw The rotation angle, unit in degrees. Set to "NO_ROTATION" to indicate no rotattion.
 */
class RainbowGimbalAngleRotation(
    var pitch: Float,
    var roll: Float,
    var yaw: Float
) {
}
