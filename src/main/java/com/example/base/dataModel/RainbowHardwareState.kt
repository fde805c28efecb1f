/*
 * Holds mutable hardware input state: four click flags, a flight mode switch position and left and
 * right sticks.
 */
package com.example.base.dataModel

class RainbowHardwareState(
    var isC1Click: Boolean,
    var isC2Click: Boolean,
    var isC3Click: Boolean,
    var isC4Click: Boolean,
    var flightModeSwitch: RainbowFlightModeSwitch,
    var leftStick: RainbowStick,
    var rightStick: RainbowStick
) {
}
