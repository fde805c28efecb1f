package com.example.base.dataModel

/**
 * Gimbal rotate to the given gimbal attitude in the timeline.
 * @property attitude The target attitude of the Gimbal.
 * @constructor Gimbal rotate to the given gimbal attitude in the timeline.
 */
class RainbowGimbalAttitudeAction(
    var attitude: RainbowGimbalAttitude
) :
    RainbowMissionAction() {
    /**
     * The Gimbal rotate mode.
     */
    var gimbalMode: RainbowGimbalMode? = null

    /**
     * The execution time of the "Rotate Gimbal" action, in seconds.
     */
    var completionTime: Double = 1.0
}
