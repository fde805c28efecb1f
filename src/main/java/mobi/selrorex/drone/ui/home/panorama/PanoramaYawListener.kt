/*
 * Ends a yaw step when the shared timeline reports FINISHED with a null element, and then resets
 * the timeline for the next step.
 */
package mobi.selrorex.drone.ui.home.panorama

import dji.common.error.DJIError
import dji.sdk.mission.MissionControl
import dji.sdk.mission.timeline.TimelineElement
import dji.sdk.mission.timeline.TimelineEvent
import io.reactivex.ObservableEmitter

/**
 * Panorama Yaw Listener
 */
class PanoramaYawListener(val subscriber: PanoramaElementSubscriber, val emitter: ObservableEmitter<Boolean>) : MissionControl.Listener {

    override fun onEvent(timelineElement: TimelineElement?, timelineEvent: TimelineEvent?, error: DJIError?) {
        if (timelineElement == null && timelineEvent === TimelineEvent.FINISHED) {
            // Unscheduling everything and removing every listener, this one included, means the
            // next element starts on an empty schedule.
            subscriber.function.mode.mPanoramaOptions.unscheduleEverything()
            subscriber.function.mode.mPanoramaOptions.removeAllListeners()
            // Unlike the shoot step, this step emits no true value and only completes, one second
            // later.
            subscriber.function.mode.mHandler?.postDelayed(PanoramaYawDelayRunnable(this), 1000)
        }
    }
}
