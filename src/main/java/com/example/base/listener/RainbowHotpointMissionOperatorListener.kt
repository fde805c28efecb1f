/*
 * Hotpoint mission events: the parameter check, error and finish carry nullable errors, while
 * start carries nothing.
 */
package com.example.base.listener

import com.example.base.dataModel.RainbowError

interface RainbowHotpointMissionOperatorListener {
    fun onCheckParameters(error: RainbowError?)

    fun onError(error: RainbowError?)

    fun onExecutionFinish(error: RainbowError?)

    fun onExecutionStart()
}
