/*
 * Lists three flight mode switch positions plus an unknown fallback value.
 */
package com.example.base.dataModel

enum class RainbowFlightModeSwitch {
    POSITION_ONE,
    POSITION_TWO,
    POSITION_THREE,
    UNKNOWN
}
