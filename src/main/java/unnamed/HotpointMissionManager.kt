/*
 * Runs an orbit around a point through the DJI SDK timeline. startHotpointMission copies
 * HotpointSettings into a DJI HotpointMission, clears the shared TimelineController and schedules
 * an optional take-off, a gimbal action and the hotpoint action. It then starts the timeline if
 * the mission's parameter check passes. The callback hears onPrepared first, then timeline errors
 * and the operator's start and finish events. The pause, resume and clear calls act on the
 * hotpoint operator from TimelineController's mission control and do nothing when that is null.
 */
package unnamed

import dji.common.error.DJIError
import dji.common.gimbal.Attitude
import dji.common.mission.hotpoint.HotpointMission
import dji.common.mission.hotpoint.HotpointMissionEvent
import dji.common.model.LocationCoordinate2D
import dji.sdk.mission.hotpoint.HotpointMissionOperator
import dji.sdk.mission.hotpoint.HotpointMissionOperatorListener
import dji.sdk.mission.timeline.TimelineElement
import dji.sdk.mission.timeline.actions.GimbalAttitudeAction
import dji.sdk.mission.timeline.actions.HotpointAction
import dji.sdk.mission.timeline.actions.TakeOffAction

object HotpointMissionManager {

    fun startHotpointMission(
        hotPointMission: HotpointSettings,
        gimbalPitch: Float,
        callback: HotpointCallback,
    ) {

        val djiHotpointMission = HotpointMission()
        djiHotpointMission.radius = hotPointMission.radius
        djiHotpointMission.angularVelocity = hotPointMission.speed
        djiHotpointMission.startPoint =
            EnumConverter.toDjiHotpointStartPoint(hotPointMission.startPoint)
        djiHotpointMission.altitude = hotPointMission.altitude
        djiHotpointMission.isClockwise = hotPointMission.clockwise
        djiHotpointMission.heading =
            EnumConverter.toDjiHotpointHeading(hotPointMission.heading)

        djiHotpointMission.hotpoint =
            LocationCoordinate2D(
                hotPointMission.hotPoint.latitude,
                hotPointMission.hotPoint.longitude,
            )

        // Clear anything still scheduled, and the listeners of earlier starts, so elements from an
        // earlier mission are not run before this one and its callbacks get no later errors.
        val timeline = TimelineController
        timeline.unscheduleAll()
        timeline.removeAllListeners()
        buildTimeline(gimbalPitch, djiHotpointMission)

        // checkParameters returns null for a valid mission; only then are listeners added and the
        // timeline started, with onPrepared(null) reporting success first.
        if (djiHotpointMission.checkParameters() == null) {

            callback.onPrepared(null)

            timeline.addTimelineListener(
                object : CommandCallback {
                    override fun onResult(error: ErrorInfo?) {
                        callback.onError(error)
                    }
                },
            )

            // Added only when mission control exists; otherwise start and finish events never
            // reach the callback, although the timeline is still started.
            getHotpointOperator()?.addListener(
                object : HotpointMissionOperatorListener {
                    override fun onExecutionUpdate(event: HotpointMissionEvent) {}

                    override fun onExecutionFinish(error: DJIError?) {
                        callback.onExecutionFinish(ErrorMapper.convertError(error))
                    }

                    override fun onExecutionStart() {
                        callback.onExecutionStart()
                    }
                },
            )

            timeline.startTimeline()
        } else {
            // The check runs again to obtain its error; this ErrorInfo always carries code "0",
            // and the fallback text is used if the check returns null this time.
            val missionError = djiHotpointMission.checkParameters()
            callback.onPrepared(
                ErrorInfo(
                    "0",
                    missionError?.description ?: "mission is null",
                ),
            )
        }
    }

    fun buildTimeline(
        gimbalPitch: Float,
        mission: HotpointMission,
    ) {

        val actions = mutableListOf<TimelineElement>()

        val state = FlightControllerHelper.getFlightControllerState()

        // Take-off is added only when a state is available and reports not airborne; with a null
        // state no take-off is scheduled.
        if (state != null) {
            if (!state.isAirborne) {
                actions.add(TakeOffAction())
            }
        }

        actions.add(createAttitudeAction(gimbalPitch))

        actions.add(HotpointAction(mission))

        TimelineController.scheduleElements(actions)
    }

    fun createAttitudeAction(gimbalPitch: Float): TimelineElement {

        // Only the pitch comes from the caller; the second and third Attitude arguments are
        // Float.MAX_VALUE.
        val gimbalAttitude =
            Attitude(
                gimbalPitch,
                Float.MAX_VALUE,
                Float.MAX_VALUE,
            )

        return GimbalAttitudeAction(gimbalAttitude)
    }

    fun getHotpointOperator(): HotpointMissionOperator? =
        TimelineController.getMissionControl()?.hotpointMissionOperator

    /**
     * The callback runs only when the operator reports no error; on an error, or when no operator
     * exists, it is never invoked.
     */
    fun pauseMission(callback: (() -> Unit)?) {

        getHotpointOperator()?.pause { error ->
            notifyPauseResult(callback, error)
        }
    }

    private fun notifyPauseResult(
        callback: (() -> Unit)?,
        error: DJIError?,
    ) {
        if (error == null) {
            callback?.invoke()
        }
    }

    /**
     * Same contract as pauseMission: the callback fires only on a null error.
     */
    fun resumeMission(callback: (() -> Unit)?) {

        getHotpointOperator()?.resume { error ->
            notifyResumeResult(callback, error)
        }
    }

    private fun notifyResumeResult(
        callback: (() -> Unit)?,
        error: DJIError?,
    ) {
        if (error == null) {
            callback?.invoke()
        }
    }

    /**
     * Removes the operator listeners added by startHotpointMission; the timeline listener is
     * cleared only by the next start.
     */
    fun clearListeners() {
        getHotpointOperator()?.removeAllListeners()
    }
}
