/*
 * Pushes each hardware state object to one update method.
 */
package com.example.base.listener

import com.example.base.dataModel.RainbowHardwareState

interface RainbowHardwareStateCallback {
    fun onUpdate(hardwareState: RainbowHardwareState)
}
