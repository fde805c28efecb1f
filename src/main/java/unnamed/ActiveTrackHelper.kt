/*
 * Wraps the SDK's active-track operator, reached through TimelineController's mission control, so
 * callers can start tracking or auto-sensing, confirm and stop, using ModeSettings and their own
 * callbacks. Each start request builds an ActiveTrackMission from the settings, and SDK
 * completions pass through ErrorMapper before reaching the caller. While tracking runs, one
 * registered operator listener turns each mission event into a target rect plus an integer state
 * for the caller. Along the way it records whether auto-sensing has seen a subject, and
 * isAutoSensingActive combines that shared flag with the operator's auto-sensing switches. With no
 * operator present the SDK calls are skipped and no callback fires.
 */
package unnamed

import com.example.base.dataModel.RainbowQuickShotMode
import com.example.base.dataModel.RainbowSpotlightMode
import dji.common.error.DJIError
import dji.common.mission.activetrack.ActiveTrackMission
import dji.common.mission.activetrack.ActiveTrackMissionEvent
import dji.common.mission.activetrack.ActiveTrackState
import dji.sdk.mission.activetrack.ActiveTrackMissionOperatorListener
import dji.sdk.mission.activetrack.ActiveTrackOperator

object ActiveTrackHelper {
    /**
     * Set once any event lists an auto-sensed subject that has a rect. Cleared only by an event
     * that lists no subjects but carries a tracking target rect.
     */
    private var autoSensedTargetFound: Boolean = false
    /**
     * The listener registered by the latest startTracking, kept so the next call can detach it
     * before attaching its own.
     */
    private var trackingEventListener: ActiveTrackMissionOperatorListener? = null

    /**
     * The flag is updated before the caller is notified, so isAutoSensingActive already reflects
     * this event inside onRectUpdated. A missing tracking state gives a null rect, and a null
     * current state maps to 2.
     */
    fun handleTrackingEvent(listener: ActiveTrackListener?, trackingEvent: ActiveTrackMissionEvent) {
        updateAutoSensedTargetFound(trackingEvent)
        listener?.onRectUpdated(
            trackingEvent.trackingState?.targetRect,
            toTrackingState(trackingEvent.currentState)
        )
    }

    fun forwardTrackingError(listener: ActiveTrackListener?, djiError: DJIError?) {
        // Runs for every completion of startTracking, success included, so the listener also
        // receives whatever ErrorMapper makes of a null error.
        listener?.onTrackFailed(ErrorMapper.convertError(djiError))
    }

    fun confirmTracking(callback: ResultCallback?) {
        getActiveTrackOperator()?.acceptConfirmation { djiError ->
            forwardConfirmationError(callback, djiError)
        }
    }

    fun stopTracking(callback: ResultCallback?) {
        getActiveTrackOperator()?.stopTracking { djiError ->
            forwardStopError(callback, djiError)
        }
    }

    fun startTracking(settings: ModeSettings, listener: ActiveTrackListener) {
        // Detaching the previous listener first stops an earlier caller's listener from receiving
        // events for this mission.
        trackingEventListener?.let { getActiveTrackOperator()?.removeListener(it) }
        val eventListener = ActiveTrackMissionOperatorListener { trackingEvent ->
            handleTrackingEvent(listener, trackingEvent)
        }
        trackingEventListener = eventListener
        // Attached before the start request, so events raised as the mission begins already have a
        // receiver.
        getActiveTrackOperator()?.addListener(eventListener)
        getActiveTrackOperator()?.startTracking(toActiveTrackMission(settings)) { djiError ->
            forwardTrackingError(listener, djiError)
        }
    }

    fun startAutoSensing(settings: ModeSettings, callback: ResultCallback?) {
        getActiveTrackOperator()?.startAutoSensingMission(toActiveTrackMission(settings)) { djiError ->
            forwardAutoSensingError(callback, djiError)
        }
    }

    private fun getActiveTrackOperator(): ActiveTrackOperator? {
        return TimelineController.getMissionControl()?.activeTrackOperator
    }

    fun isOperatorMissing(): Boolean = getActiveTrackOperator() == null

    fun isAutoSensingActive(): Boolean {
        // Both conditions are needed. For example, a subject seen earlier keeps the flag true, but
        // if the operator reports both auto-sensing modes off, this returns false.
        return autoSensedTargetFound &&
            (getActiveTrackOperator()?.isAutoSensingEnabled == true ||
                getActiveTrackOperator()?.isAutoSensingForQuickShotEnabled == true)
    }

    private fun forwardConfirmationError(callback: ResultCallback?, djiError: DJIError?) {
        callback?.onResult(ErrorMapper.convertError(djiError))
    }

    private fun forwardStopError(callback: ResultCallback?, djiError: DJIError?) {
        callback?.onResult(ErrorMapper.convertError(djiError))
    }

    private fun forwardAutoSensingError(callback: ResultCallback?, djiError: DJIError?) {
        callback?.onResult(ErrorMapper.convertError(djiError))
    }

    private fun toActiveTrackMission(settings: ModeSettings): ActiveTrackMission {
        return ActiveTrackMission().apply {
            setTargetRect(settings.rect)
            setMode(EnumConverter.toDjiActiveTrackMode(settings.activeTrackMode))
            // A null quick-shot or spotlight mode is replaced with UNKNOWN, so the converters
            // always receive a value.
            setQuickShotMode(EnumConverter.toDjiQuickShotMode(settings.quickShotMode ?: RainbowQuickShotMode.UNKNOWN))
            setSpotlightMode(EnumConverter.toDjiSpotlightMode(settings.spotlightMode ?: RainbowSpotlightMode.UNKNOWN))
            setTargetIndex(settings.targetIndex)
        }
    }

    // 0: sensing or awaiting confirmation, 1: following the target, 2: any other state
    fun toTrackingState(activeTrackState: ActiveTrackState?): Int {
        return when (activeTrackState) {
            // FINDING_TRACKED_TARGET and CANNOT_CONFIRM are grouped with active following, so a
            // target briefly lost mid-track still reports 1.
            ActiveTrackState.AIRCRAFT_FOLLOWING,
            ActiveTrackState.ONLY_CAMERA_FOLLOWING,
            ActiveTrackState.FINDING_TRACKED_TARGET,
            ActiveTrackState.CANNOT_CONFIRM,
            ActiveTrackState.PERFORMING_QUICK_SHOT -> 1
            ActiveTrackState.AUTO_SENSING,
            ActiveTrackState.AUTO_SENSING_FOR_QUICK_SHOT,
            ActiveTrackState.WAITING_FOR_CONFIRMATION -> 0
            else -> 2
        }
    }

    private fun updateAutoSensedTargetFound(trackingEvent: ActiveTrackMissionEvent) {
        val autoSensedSubjects = trackingEvent.trackingState?.autoSensedSubjects
        if (autoSensedSubjects != null) {
            // The loop never resets the flag: one subject with a rect among several without one is
            // enough to set it.
            for (autoSensedSubject in autoSensedSubjects) {
                if (autoSensedSubject.targetRect != null) {
                    autoSensedTargetFound = true
                }
            }
        } else if (trackingEvent.trackingState?.targetRect != null) {
            autoSensedTargetFound = false
        }
    }
}
