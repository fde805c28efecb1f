/*
 * Joystick soft-switch modes: sport, position, tripod, or unknown.
 */
package com.example.base.dataModel

enum class RainbowSoftSwitchJoyStickMode {
    SPORT,
    POSITION,
    TRIPOD,
    UNKNOWN // unknown mode
}
