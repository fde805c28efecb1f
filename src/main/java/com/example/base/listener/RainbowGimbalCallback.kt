/*
 * Pushes each gimbal state object to one update method.
 */
package com.example.base.listener

import com.example.base.dataModel.RainbowGimbalState

interface RainbowGimbalCallback {
    fun onUpdate(gimbalState: RainbowGimbalState)
}
