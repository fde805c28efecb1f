/*
 * Translates Rainbow mission descriptions into DJI timeline elements and schedules them on the
 * MissionControl singleton, which holds the timeline state shared by every method here. Actions
 * are scheduled first with addMissionAction or addMissionActions; startTimeline runs them in
 * scheduled order, and pause, resume, stop, unscheduleEverything and destroy act on that same
 * timeline. addListener forwards finish and error events to a completion callback.
 * MissionControl.getInstance() is read on every access, so when it returns null each call silently
 * does nothing and each query returns false.
 */
package com.example.sdk.timeLine

import com.example.base.dataModel.RainbowAircraftYawAction
import com.example.base.dataModel.RainbowGimbalAttitudeAction
import com.example.base.dataModel.RainbowHotPointMission
import com.example.base.dataModel.RainbowMissionAction
import com.example.base.dataModel.RainbowShootSinglePhotoAction
import com.example.base.dataModel.RainbowStartRecordVideoAction
import com.example.base.dataModel.RainbowStopRecordVideoAction
import com.example.base.listener.RainbowCompletionCallback
import com.example.sdk.EnumUtil
import com.example.sdk.ObjectConvertUtils

import dji.common.gimbal.Attitude
import dji.common.gimbal.GimbalMode
import dji.common.mission.hotpoint.HotpointMission
import dji.common.model.LocationCoordinate2D
import dji.sdk.mission.MissionControl
import dji.sdk.mission.timeline.TimelineElement
import dji.sdk.mission.timeline.TimelineEvent
import dji.sdk.mission.timeline.actions.AircraftYawAction
import dji.sdk.mission.timeline.actions.GimbalAttitudeAction
import dji.sdk.mission.timeline.actions.HotpointAction
import dji.sdk.mission.timeline.actions.RecordVideoAction
import dji.sdk.mission.timeline.actions.ShootPhotoAction

object RainbowMissionControl {

    val missionControl: MissionControl? get() = MissionControl.getInstance()

    /**
     * Maps each supported Rainbow action subtype to the matching DJI action; any other subtype
     * falls back to a single-photo shot instead of failing.
     */
    private fun getTimelineElement(missionAction: RainbowMissionAction): TimelineElement {
        return when (missionAction) {
            is RainbowShootSinglePhotoAction -> {
                ShootPhotoAction.newShootSinglePhotoAction()
            }

            is RainbowAircraftYawAction -> {
                AircraftYawAction(
                    missionAction.yawAngle,
                    missionAction.isAbsolute,
                )
            }

            is RainbowGimbalAttitudeAction -> {
                GimbalAttitudeAction(
                    Attitude(
                        missionAction.attitude.pitch,
                        missionAction.attitude.roll,
                        missionAction.attitude.yaw,
                    )
                ).also {
                    it.completionTime = missionAction.completionTime
                    // The mode is converted by ordinal, so the Rainbow gimbal-mode constants must
                    // be declared in the same order as GimbalMode; an ordinal past the end throws
                    // ArrayIndexOutOfBoundsException.
                    missionAction.gimbalMode?.let { gimbalMode ->
                        it.gimbalMode = GimbalMode.values()[gimbalMode.ordinal]
                    }
                }
            }

            is RainbowStartRecordVideoAction -> {
                RecordVideoAction.newStartRecordVideoAction()
            }

            is RainbowStopRecordVideoAction -> {
                RecordVideoAction.newStopRecordVideoAction()
            }

            else -> ShootPhotoAction.newShootSinglePhotoAction()
        }
    }

    fun addListener(
        callback: RainbowCompletionCallback?,
    ) {
        // Each call adds another listener, and nothing here removes one except removeAllListeners.
        missionControl?.addListener { timelineElement, event, djiError ->
            //The event has been finished and return the error load
            if (timelineElement != null && event == TimelineEvent.FINISHED) {
                callback?.onResult(
                    rainbowError = ObjectConvertUtils.rainbowError(djiError)
                )
            }
            //The event has failed and return the error load
            if (djiError != null) {
                callback?.onResult(
                    rainbowError = ObjectConvertUtils.rainbowError(djiError)
                )
            }
        }
    }

    fun addMissionAction(missionAction: RainbowMissionAction) {
        // The converted element shadows the parameter name from here on.
        val missionAction = getTimelineElement(missionAction)
        missionControl?.scheduleElement(missionAction)
    }

    /**
     * Builds the DJI hotpoint mission field by field; startPoint and heading are converted through
     * EnumUtil.DJIENUM, and the other values are copied unchanged.
     */
    fun addMissionAction(hotPointMission: RainbowHotPointMission) {
        val mission = HotpointMission()
        mission.radius = hotPointMission.radius
        //1. Set up the parameter
        mission.angularVelocity = hotPointMission.angularVelocity
        mission.startPoint = EnumUtil.DJIENUM(hotPointMission.startPoint)
        mission.altitude = hotPointMission.altitude
        mission.isClockwise = hotPointMission.isClockwise
        mission.heading = EnumUtil.DJIENUM(hotPointMission.heading)
        mission.hotpoint = LocationCoordinate2D(
            hotPointMission.hotPoint.latitude,
            hotPointMission.hotPoint.longitude,
        )
        //2. Add it to the time schedule
        missionControl?.scheduleElement(HotpointAction(mission))
    }

    fun addMissionActions(missionActions: Array<RainbowMissionAction>) {
        // Elements are scheduled one at a time in array order, which is the order the timeline
        // runs them in.
        missionActions.forEach {
            this@RainbowMissionControl.missionControl?.scheduleElement(
                this@RainbowMissionControl.getTimelineElement(it)
            )
        }
    }

    fun addMissionActions(timelineElements: List<TimelineElement>) {
        // Already-built DJI elements are passed through in a single call, with no conversion.
        missionControl?.scheduleElements(timelineElements)
    }

    fun destroy() {
        missionControl?.destroy()
    }

    /**
     * Reports false when there is no mission control or no element is currently running.
     */
    fun isPausable() = missionControl?.runningElement?.isPausable ?: false

    fun pauseTimeline() {
        missionControl?.pauseTimeline()
    }

    fun removeAllListeners() {
        missionControl?.removeAllListeners()
    }

    fun resumeTimeline() {
        missionControl?.resumeTimeline()
    }

    fun startTimeline() {
        // A null missionControl yields null, not false, so the timeline is started only when an
        // instance exists and reports it is not already running.
        if (missionControl?.isTimelineRunning == false) {
            missionControl?.startTimeline()
        }
    }

    fun stopTimeline() {
        missionControl?.stopTimeline()
    }

    fun unscheduleEverything() {
        // Clears scheduled elements but leaves listeners in place; removeAllListeners handles
        // those separately.
        missionControl?.unscheduleEverything()
    }
}
