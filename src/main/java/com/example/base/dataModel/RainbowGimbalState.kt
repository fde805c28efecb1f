/*
 * Holds mutable gimbal readings: the mode, yaw relative to the aircraft heading and fine-tune
 * values for each axis.
 */
package com.example.base.dataModel

/**
 * angleRotation may be null; the other properties always need a value.
 */
class RainbowGimbalState(
    var angleRotation: RainbowGimbalAngleRotation?,
    var mode: RainbowGimbalMode,
    var yawRelativeToAircraftHeading: Float,
    var rollFineTuneInDegrees: Float,
    var pitchFineTuneInDegrees: Float,
    var yawFineTuneInDegrees: Float
) {
}
