/*
 * Drives a follow-me mission through the operator held by RainbowMissionControl.missionControl. It
 * converts Rainbow models into the SDK's mission and coordinate types, and turns each SDK error
 * into a RainbowError for the optional callback. The operator is looked up on every call, so while
 * it is absent each public method does nothing and never calls back. stopMission relies on the
 * state cached by the listener, so initMissionListener must run first.
 */
package com.example.sdk.followMe

import com.example.base.dataModel.RainbowFollowMeMission
import com.example.base.dataModel.RainbowLocationCoordinate2D
import com.example.base.listener.RainbowCompletionCallback
import com.example.sdk.ObjectConvertUtils
import com.example.sdk.timeLine.RainbowMissionControl
import dji.common.error.DJIError
import dji.common.mission.followme.FollowMeHeading
import dji.common.mission.followme.FollowMeMission
import dji.common.mission.followme.FollowMeMissionEvent
import dji.common.mission.followme.FollowMeMissionState
import dji.common.model.LocationCoordinate2D
import dji.sdk.mission.followme.FollowMeMissionOperator
import dji.sdk.mission.followme.FollowMeMissionOperatorListener

object RainbowFollowMeMissionControl {

    /**
     * Starts as NOT_READY and changes only through the listener registered in initMissionListener.
     */
    private var followMeMissionStatus: FollowMeMissionState = FollowMeMissionState.NOT_READY

    private fun getFollowMeMission(mission: RainbowFollowMeMission): FollowMeMission {
        // The heading is mapped by position, so both enums must list their constants in the same
        // order; a heading with ordinal 1 becomes the second FollowMeHeading value.
        return FollowMeMission(
            FollowMeHeading.values()[mission.heading.ordinal],
            mission.latitude,
            mission.longitude,
            mission.altitude
        )
    }

    private fun getFollowMeMissionOperator(): FollowMeMissionOperator? = RainbowMissionControl.missionControl?.followMeMissionOperator

    fun initMissionListener() {
        getFollowMeMissionOperator()?.addListener(object : FollowMeMissionOperatorListener {
            override fun onExecutionUpdate(event: FollowMeMissionEvent) {
                followMeMissionStatus = event.currentState
            }

            override fun onExecutionStart() {}

            override fun onExecutionFinish(error: DJIError?) {}
        })
    }

    fun isReadyToExecute(): Boolean {
        // Compares the text forms of the states; with no operator the left side is the string
        // "null", so the result is false.
        return getFollowMeMissionOperator()?.currentState.toString() == FollowMeMissionState.READY_TO_EXECUTE.toString()
    }

    fun startMission(
        mission: RainbowFollowMeMission,
        callback: RainbowCompletionCallback?,
    ) {
        getFollowMeMissionOperator()?.startMission(getFollowMeMission(mission)) { error ->
            callback?.onResult(ObjectConvertUtils.rainbowError(error))
        }
    }

    fun stopMission(callback: RainbowCompletionCallback?) {
        val state = followMeMissionStatus
        // Checks the cached listener state instead of asking the operator; in any other state both
        // the stop request and the callback are skipped.
        if (state == FollowMeMissionState.EXECUTING) {
            getFollowMeMissionOperator()?.stopMission { error ->
                callback?.onResult(ObjectConvertUtils.rainbowError(error))
            }
        }
    }

    fun updateFollowingTarget(
        location: RainbowLocationCoordinate2D,
        callback: RainbowCompletionCallback?,
    ) {
        getFollowMeMissionOperator()?.updateFollowingTarget(
            LocationCoordinate2D(location.latitude, location.longitude)
        ) { error ->
            callback?.onResult(ObjectConvertUtils.rainbowError(error))
        }
    }
}
