/*
 * Watches the shared timeline during one shoot step and ends the step when the whole timeline
 * finishes, which is signalled by a FINISHED event with a null element.
 */
package mobi.selrorex.drone.ui.home.panorama

import dji.common.error.DJIError
import dji.sdk.mission.MissionControl
import dji.sdk.mission.timeline.TimelineElement
import dji.sdk.mission.timeline.TimelineEvent
import io.reactivex.ObservableEmitter

/**
 * Panorama Shoot Listener
 */
class PanoramaShootListener(val subscriber: PanoramaElementSubscriber, val emitter: ObservableEmitter<Boolean>) : MissionControl.Listener {

    override fun onEvent(timelineElement: TimelineElement?, timelineEvent: TimelineEvent?, error: DJIError?) {
        if (timelineElement == null && timelineEvent === TimelineEvent.FINISHED) {
            // Clearing every scheduled element and every listener, this one included, leaves the
            // timeline empty for the next step's element and listener.
            subscriber.function.mode.mPanoramaOptions.unscheduleEverything()
            subscriber.function.mode.mPanoramaOptions.removeAllListeners()
            // The step is signalled one second later through PanoramaShootDelayRunnable.
            subscriber.function.mode.mHandler?.postDelayed(PanoramaShootDelayRunnable(this), 1000)
        }
    }
}
