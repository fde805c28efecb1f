/*
 * Pushes each flight controller state object to one update method.
 */
package com.example.base.listener

import com.example.base.dataModel.RainbowFlightControllerState

interface RainbowFlightControllerCallback {
    fun onUpdate(flightControllerState: RainbowFlightControllerState)
}
