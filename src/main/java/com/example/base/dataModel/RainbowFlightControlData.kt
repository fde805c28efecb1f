/*
 * Holds pitch, roll, yaw and vertical throttle as floats.
 */
package com.example.base.dataModel

class RainbowFlightControlData(
    var pitch: Float,
    var roll: Float,
    var yaw: Float,
    var verticalThrottle: Float,
)
