/*
 * Drives the follow-me mission operator taken from TimelineController's MissionControl: it starts
 * a mission built from FollowMeData, stops it and moves the followed target, passing each SDK
 * completion error through ErrorMapper to an optional callback. A listener added by addListener
 * writes every execution update's state into missionState through setMissionState, and stopMission
 * acts only when that state is EXECUTING, so stopping depends on addListener having run. When
 * MissionControl or its operator is null, each call does nothing and the callback is not invoked.
 */
package unnamed

import dji.common.error.DJIError
import dji.common.mission.followme.FollowMeHeading
import dji.common.mission.followme.FollowMeMission
import dji.common.mission.followme.FollowMeMissionEvent
import dji.common.mission.followme.FollowMeMissionState
import dji.common.model.LocationCoordinate2D
import dji.sdk.mission.followme.FollowMeMissionOperator
import dji.sdk.mission.followme.FollowMeMissionOperatorListener

object FollowMeMissionController {
    /**
     * Changed only by setMissionState; until a listener reports otherwise it stays NOT_READY.
     */
    private var missionState: FollowMeMissionState = FollowMeMissionState.NOT_READY

    fun getOperator(): FollowMeMissionOperator? =
        TimelineController.getMissionControl()?.followMeMissionOperator

    fun addListener() {
        getOperator()?.addListener(FollowMeListener())
    }

    /**
     * Compares string forms; with no operator the left side is the text null, so the result is
     * false.
     */
    fun isReadyToExecute(): Boolean =
        getOperator()?.currentState.toString() == FollowMeMissionState.READY_TO_EXECUTE.toString()

    fun startMission(mission: FollowMeData, callback: ResultCallback?) {
        getOperator()?.startMission(mission.toFollowMeMission()) { error ->
            onStartResult(callback, error)
        }
    }

    fun stopMission(callback: ResultCallback?) {
        if (missionState != FollowMeMissionState.EXECUTING) return

        getOperator()?.stopMission { error ->
            onStopResult(callback, error)
        }
    }

    fun updateTarget(location: GeoPoint2, callback: ResultCallback?) {
        getOperator()?.updateFollowingTarget(
            LocationCoordinate2D(location.latitude, location.longitude)
        ) { error ->
            onUpdateResult(callback, error)
        }
    }

    private fun onStartResult(callback: ResultCallback?, djiError: DJIError?) {
        callback?.onResult(ErrorMapper.instance.convertError(djiError))
    }

    private fun onStopResult(callback: ResultCallback?, djiError: DJIError?) {
        callback?.onResult(ErrorMapper.instance.convertError(djiError))
    }

    private fun onUpdateResult(callback: ResultCallback?, djiError: DJIError?) {
        callback?.onResult(ErrorMapper.instance.convertError(djiError))
    }

    private fun FollowMeData.toFollowMeMission(): FollowMeMission {
        // Maps by ordinal, so FollowMeData's heading enum must list its constants in the same
        // order as FollowMeHeading.
        val heading = FollowMeHeading.values()[this.heading.ordinal]
        return FollowMeMission(heading, latitude, longitude, accuracy)
    }

    private class FollowMeListener : FollowMeMissionOperatorListener {
        override fun onExecutionUpdate(event: FollowMeMissionEvent) {
            setMissionState(event.currentState)
        }

        override fun onExecutionStart() = Unit

        override fun onExecutionFinish(error: DJIError?) = Unit
    }

    fun setMissionState(state: FollowMeMissionState) {
        missionState = state
    }
}
