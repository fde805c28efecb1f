/*
 * Names the ground, body and unknown coordinate frames for flight data.
 */
package com.example.base.dataModel

enum class RainbowFlightCoordinateSystem {
    GROUND,
    BODY,
    UNKNOWN
}
