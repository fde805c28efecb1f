/*
 * Lists the flight controls a stick axis can drive, or NONE.
 */
package com.example.base.dataModel

enum class RainbowAircraftStickMappingTarget {
    THROTTLE, PITCH, ROLL, YAW, NONE
}
