/*
 * Holds a flight controller's attitude as pitch, roll and yaw doubles.
 */
package com.example.base.dataModel

class RainbowFlightControllerAttitude(
    var pitch: Double,
    var roll: Double,
    var yaw: Double,
)
