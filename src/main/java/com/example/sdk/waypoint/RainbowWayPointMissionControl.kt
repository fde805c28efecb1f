/*
 * Wraps the drone SDK's waypoint mission operator behind app-level mission models and callbacks.
 * uploadWayPointMission converts a RainbowWayPointMission into an SDK WaypointMission. On first
 * use it registers one shared operator listener, then loads the mission and uploads it only if
 * loading reported no error. The start, pause, resume, stop and retry methods each forward to the
 * operator and convert its error for the caller. The listener writes the latest state and
 * execution event into the object's fields, and isFinishedAction and isPausedState read those
 * fields.
 */
package com.example.sdk.waypoint

import android.content.Context

import com.example.base.dataModel.HtWaypoint
import com.example.base.dataModel.RainbowWayPoint
import com.example.base.dataModel.RainbowWayPointMission
import com.example.base.dataModel.RainbowWaypointAction
import com.example.base.dataModel.RainbowWaypointActionType
import com.example.base.listener.RainbowCompletionCallback
import com.example.base.listener.RainbowWaypointMissionOperatorListener
import com.example.sdk.EnumUtil
import com.example.sdk.ObjectConvertUtils
import com.example.sdk.timeLine.RainbowMissionControl

import dji.common.error.DJIError
import dji.common.mission.waypoint.Waypoint
import dji.common.mission.waypoint.WaypointAction
import dji.common.mission.waypoint.WaypointMission
import dji.common.mission.waypoint.WaypointMissionDownloadEvent
import dji.common.mission.waypoint.WaypointMissionExecuteState
import dji.common.mission.waypoint.WaypointMissionExecutionEvent
import dji.common.mission.waypoint.WaypointMissionState
import dji.common.mission.waypoint.WaypointMissionUploadEvent
import dji.sdk.mission.waypoint.WaypointMissionOperator
import dji.sdk.mission.waypoint.WaypointMissionOperatorListener

import java.util.ArrayList

object RainbowWayPointMissionControl {
    /**
     * Holds the last execution event from the registered listener, or null until the first update
     * arrives.
     */
    var waypointMissionExecutionEvent: WaypointMissionExecutionEvent? = null
    /**
     * Set from both upload and execution updates, so it holds whichever event type came last.
     */
    var waypointMissionState: WaypointMissionState? = null
    /**
     * Non-null while a listener is registered; this guard keeps uploadWayPointMission from adding
     * a second one.
     */
    private var missionOperatorListener: WaypointMissionOperatorListener? = null

    fun stopMission(callback: RainbowCompletionCallback?) {
        // Exceptions thrown while stopping are caught and discarded, so the caller gets no result
        // in that case.
        try {
            val mission = getWayPointMissionOperator()
            if (mission != null) {
                mission.stopMission { djiError ->
                    if (callback != null) {
                        callback.onResult(ObjectConvertUtils.rainbowError(djiError))
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    fun startMission(callback: RainbowCompletionCallback?) {
        // If no operator is available, nothing runs and the callback is never invoked; the same
        // holds for resume, pause and retry.
        getWayPointMissionOperator()?.startMission { djiError ->
            if (callback != null) {
                callback.onResult(ObjectConvertUtils.rainbowError(djiError))
            }
        }
    }


    fun uploadWayPointMission(
        context: Context,
        wayPointMission: RainbowWayPointMission,
        listener: RainbowWaypointMissionOperatorListener
    ) {
        // Each DJIENUM conversion is forced non-null, so an app enum value with no SDK match
        // throws before anything is loaded.
        var builder = WaypointMission.Builder()
            .maxFlightSpeed(wayPointMission.maxFlightSpeed)
            .autoFlightSpeed(
                wayPointMission.flightSpeed
            )
            .finishedAction(
                EnumUtil.DJIENUM(
                    wayPointMission.finishedAction
                )!!
            )
            .flightPathMode(
                EnumUtil.DJIENUM(
                    wayPointMission.pathMode
                )!!
            )
            .headingMode(
                EnumUtil.DJIENUM(
                    wayPointMission.headingMode
                )!!
            )
            .setGimbalPitchRotationEnabled(wayPointMission.enableGimbal)
        // Registration happens only once, so the callbacks stay bound to the listener passed on
        // that first upload until removeListener clears it.
        if (missionOperatorListener == null && getWayPointMissionOperator() != null) {
            missionOperatorListener = object : WaypointMissionOperatorListener {
                override fun onDownloadUpdate(waypointMissionDownloadEvent: WaypointMissionDownloadEvent) {}
                override fun onUploadUpdate(waypointMissionUploadEvent: WaypointMissionUploadEvent) {
                    waypointMissionState = waypointMissionUploadEvent.currentState
                }

                override fun onExecutionUpdate(waypointMissionExecutionEvent: WaypointMissionExecutionEvent) {
                    waypointMissionState = waypointMissionExecutionEvent.currentState
                    this@RainbowWayPointMissionControl.waypointMissionExecutionEvent =
                        waypointMissionExecutionEvent
                    // Reports the target waypoint index, or 0 when the event carries no progress.
                    listener.onExecutionUpdate(
                        if (waypointMissionExecutionEvent.progress == null) 0 else waypointMissionExecutionEvent.progress!!.targetWaypointIndex
                    )
                }

                override fun onExecutionStart() {
                    listener.onExecutionStart()
                }

                override fun onExecutionFinish(djiError: DJIError?) {
                    listener.onExecutionFinish(ObjectConvertUtils.rainbowError(djiError))
                }

            }
            missionOperatorListener?.let {
                getWayPointMissionOperator()?.addListener(it)
            }
        }
        // Declared outside the loop, so a multi-shot action found at one waypoint carries over to
        // later waypoints that have none of their own.
        var photoAction: RainbowWaypointAction? = null
        for (key in wayPointMission.wayPointMap.keys) {
            // Entries that are null or have no waypoint are skipped rather than failing the
            // upload.
            val rainbowWayPoint: RainbowWayPoint =
                wayPointMission.wayPointMap[key] as RainbowWayPoint? ?: continue
            val waypointLocal: HtWaypoint = rainbowWayPoint.waypoint ?: continue
            val waypoint = Waypoint(
                waypointLocal.coordinate.latitude,
                waypointLocal.coordinate.longitude, waypointLocal.altitude
            )
            // 设置角点半径，最小为0.2
            if (waypointLocal.cornerRadiusInMeters < 0.2) {
                waypoint.cornerRadiusInMeters = 0.2f
            } else {
                waypoint.cornerRadiusInMeters = waypointLocal.cornerRadiusInMeters
            }
            waypoint.heading = waypointLocal.heading
            waypoint.gimbalPitch = waypointLocal.gimbalPitch
            val wayPointActionList: MutableList<WaypointAction> = ArrayList()
            for (action in waypointLocal.waypointActions) {
                // Multi-shot actions are turned into interval fields instead of waypoint actions;
                // if a waypoint has several of them, the last one wins.
                if (action.actionType == RainbowWaypointActionType.STOP_MULTIPLE
                    || action.actionType == RainbowWaypointActionType.START_MULTIPLE_TIMING
                    || action.actionType == RainbowWaypointActionType.START_MULTIPLE_DISTANCE
                ) {
                    photoAction = action
                } else {
                    wayPointActionList.add(
                        WaypointAction(
                            EnumUtil.DJIENUM(action.actionType),
                            action.actionParam
                        )
                    )
                }
            }
            if (photoAction != null) {
                // STOP_MULTIPLE matches neither branch, so it is stored but sets no interval.
                if (photoAction.actionType == RainbowWaypointActionType.START_MULTIPLE_TIMING) { //定时拍照
                    waypoint.shootPhotoTimeInterval = photoAction.actionParam.toFloat()
                } else if (photoAction.actionType == RainbowWaypointActionType.START_MULTIPLE_DISTANCE) { //定距拍照
                    waypoint.shootPhotoDistanceInterval =
                        photoAction.actionParam.toFloat()
                }
            }
            waypoint.waypointActions = wayPointActionList
            waypoint.speed = waypointLocal.speed
            builder.addWaypoint(waypoint)

        }
        // loadMission returns null on success, and the upload starts only then. A null result also
        // comes from a missing operator, in which case the upload call is skipped too and the
        // listener never hears back.
        val loadm = getWayPointMissionOperator()?.loadMission(builder.build())
        if (loadm == null) {
            getWayPointMissionOperator()?.uploadMission { djiError ->
                listener.onUploadMissionResult(ObjectConvertUtils.rainbowError(djiError))
            }
        } else {
            // A load error is reported and no upload is attempted.
            listener.onLoadMissionResult(ObjectConvertUtils.rainbowError(loadm))
        }
    }


    val isFinishedAction: Boolean
        get() {
            // False when no execution event or progress has been recorded yet.
            return waypointMissionExecutionEvent?.progress?.executeState == WaypointMissionExecuteState.FINISHED_ACTION
        }
    val isPausedState: Boolean
        get() {
            // Reflects only the last state the listener saw, so it stays false until an update
            // arrives.
            return waypointMissionState == WaypointMissionState.EXECUTION_PAUSED
        }

    private fun getWayPointMissionOperator(): WaypointMissionOperator? {
        // Looked up on every call, so it follows whatever mission control is current and returns
        // null when none is set.
        return RainbowMissionControl.missionControl?.waypointMissionOperator
    }

    fun resumeMission(callback: RainbowCompletionCallback?) {
        getWayPointMissionOperator()?.resumeMission { djiError ->
            if (callback != null) {
                callback.onResult(ObjectConvertUtils.rainbowError(djiError))
            }
        }
    }

    fun retryUploadMission(callback: RainbowCompletionCallback?) {
        // Re-sends the mission that is already loaded in the operator; nothing is rebuilt here.
        getWayPointMissionOperator()?.retryUploadMission { djiError ->
            if (callback != null) {
                callback.onResult(ObjectConvertUtils.rainbowError(djiError))
            }
        }
    }

    fun pauseMission(callback: RainbowCompletionCallback?) {
        getWayPointMissionOperator()?.pauseMission { djiError ->
            if (callback != null) {
                callback.onResult(ObjectConvertUtils.rainbowError(djiError))
            }
        }
    }

    fun removeListener() {
        if (missionOperatorListener != null) {
            getWayPointMissionOperator()?.removeListener(missionOperatorListener!!)
        }
        // Cleared even when no operator is available, so the next upload registers a fresh
        // listener bound to its own callbacks.
        missionOperatorListener = null
    }

}
