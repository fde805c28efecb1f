/*
 * Waypoint mission events: upload and load results, execution start, target waypoint index
 * updates, photo taken, and finish with a nullable error.
 */
package com.example.base.listener

import com.example.base.dataModel.RainbowError

interface RainbowWaypointMissionOperatorListener {
    fun onExecutionFinish(error: RainbowError?)

    fun onExecutionStart()

    fun onExecutionUpdate(targetWaypointIndex: Int)

    fun onLoadMissionResult(error: RainbowError?)

    fun onTakePhoto()

    fun onUploadMissionResult(error: RainbowError?)
}
