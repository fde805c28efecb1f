/*
 * Wraps the SDK's MissionControl singleton so callers can listen for timeline events, schedule
 * elements, start, stop, clear and destroy the timeline; each call does nothing when
 * MissionControl.getInstance returns null. scheduleAction converts an app MissionAction into the
 * matching SDK TimelineElement before scheduling it. FollowMeMissionController also obtains its
 * operator through getMissionControl.
 */
package unnamed

import dji.common.error.DJIError
import dji.common.gimbal.Attitude
import dji.common.gimbal.GimbalMode
import dji.sdk.mission.MissionControl
import dji.sdk.mission.timeline.TimelineElement
import dji.sdk.mission.timeline.TimelineEvent
import dji.sdk.mission.timeline.actions.AircraftYawAction
import dji.sdk.mission.timeline.actions.GimbalAttitudeAction
import dji.sdk.mission.timeline.actions.RecordVideoAction
import dji.sdk.mission.timeline.actions.ShootPhotoAction

object TimelineController {
    @JvmField
    val instance: TimelineController = this

    fun addTimelineListener(callback: CommandCallback?) {
        getMissionControl()?.addListener { element, event, error ->
            notifyTimelineResult(callback, element, event, error)
        }
    }

    fun scheduleAction(missionAction: MissionAction) {
        getMissionControl()?.scheduleElement(missionAction.toTimelineElement())
    }

    fun scheduleElements(timelineElements: List<TimelineElement>) {
        getMissionControl()?.scheduleElements(timelineElements)
    }

    fun startTimeline() {
        // Starting is skipped while a timeline is already running.
        getMissionControl()?.takeIf { !it.isTimelineRunning }?.startTimeline()
    }

    fun stopTimeline() {
        getMissionControl()?.stopTimeline()
    }

    fun unscheduleAll() {
        getMissionControl()?.unscheduleEverything()
    }

    fun removeAllListeners() {
        getMissionControl()?.removeAllListeners()
    }

    fun destroy() {
        getMissionControl()?.destroy()
    }

    fun getMissionControl(): MissionControl? = MissionControl.getInstance()

    private fun notifyTimelineResult(
        callback: CommandCallback?,
        element: TimelineElement?,
        event: TimelineEvent?,
        error: DJIError?
    ) {
        // A finished element reports its mapped error, and any non-null error reports again, so a
        // finish carrying an error reaches the callback twice.
        if (element != null && event == TimelineEvent.FINISHED) {
            callback?.onResult(ErrorMapper.instance.convertError(error))
        }

        if (error != null) {
            callback?.onResult(ErrorMapper.instance.convertError(error))
        }
    }

    /**
     * Unknown action types fall back to a single photo; PlaceholderState maps to starting a video
     * recording.
     */
    private fun MissionAction.toTimelineElement(): TimelineElement =
        when (this) {
            is PlaceholderState -> RecordVideoAction.newStartRecordVideoAction()
            is StopRecordMissionAction -> RecordVideoAction.newStopRecordVideoAction()
            is ShootPhotoMissionAction -> ShootPhotoAction.newShootSinglePhotoAction()
            is GimbalControl -> GimbalAttitudeAction(
                Attitude(attitude.x, attitude.y, attitude.z)
            ).apply {
                setCompletionTime(completionTime)
                // The mode is mapped by ordinal, so gimbalMode's enum must declare constants in
                // the same order as GimbalMode; a null mode sets none.
                gimbalMode?.let { mode ->
                    setGimbalMode(GimbalMode.values()[mode.ordinal])
                }
            }
            is AircraftYawMissionAction -> AircraftYawAction(angle, absolute)
            else -> ShootPhotoAction.newShootSinglePhotoAction()
        }
}
