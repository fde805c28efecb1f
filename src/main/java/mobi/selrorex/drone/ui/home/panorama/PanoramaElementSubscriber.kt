/*
 * Runs one panorama timeline element when its observable is subscribed and signals the emitter
 * when that step ends. Gimbal attitude actions rotate the first gimbal directly, relative to the
 * last known attitude, and complete through a delayed runnable on the mode's handler. Yaw and
 * shoot actions are scheduled on the shared mPanoramaOptions timeline, with a listener that ends
 * the step when the timeline finishes. Any other element type neither emits nor completes.
 */
package mobi.selrorex.drone.ui.home.panorama

import dji.common.gimbal.Rotation
import dji.common.gimbal.RotationMode
import dji.sdk.mission.timeline.TimelineElement
import dji.sdk.mission.timeline.actions.AircraftYawAction
import dji.sdk.mission.timeline.actions.GimbalAttitudeAction
import dji.sdk.mission.timeline.actions.ShootPhotoAction
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import mobi.selrorex.drone.RainbowApp

/**
 * Panorama Element Subscriber
 */
class PanoramaElementSubscriber(val function: PanoramaElementFunction, val timelineElement: TimelineElement) : ObservableOnSubscribe<Boolean> {

    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        if (timelineElement is GimbalAttitudeAction) {
            if (function.mode.mGimbalAttitude != null) {
                // The rotation mode is relative, so the difference is sent. For example, a target
                // pitch of -90 with a current pitch of -30 gives -60.
                val subtractPitch = timelineElement.targetAttitude.pitch - function.mode.mGimbalAttitude!!.pitch
                // The gimbal is given one second more than the element's completion time.
                val rotation = Rotation.Builder().mode(RotationMode.RELATIVE_ANGLE).time(timelineElement.completionTime + 1.0)
                        .pitch(subtractPitch).build()
                RainbowApp.getAircraftInstance()!!.gimbals[0].rotate(rotation, PanoramaRotateCallback(emitter))
                // Completion depends on a timer and not on the rotate callback. For example, a
                // completionTime of 2.0 s completes the step after 3000 ms unless the callback has
                // already sent an error.
                function.mode.mHandler?.postDelayed(PanoramaCompleteRunnable(emitter), ((timelineElement.completionTime + 1) * 1000).toLong())
            } else {
                emitter.onError(IllegalStateException("Gimbal attitude not yet received"))
            }
        } else if (timelineElement is AircraftYawAction) {
            function.mode.mPanoramaOptions.addListener(PanoramaYawListener(this, emitter))
            function.mode.mPanoramaOptions.scheduleElement(timelineElement)
            // The timeline is started only when it is idle. If it is already running, the element
            // is only queued.
            if (!function.mode.mPanoramaOptions.isTimelineRunning) {
                function.mode.mPanoramaOptions.startTimeline()
            }
        } else if (timelineElement is ShootPhotoAction) {
            function.mode.mPanoramaOptions.addListener(PanoramaShootListener(this, emitter))
            function.mode.mPanoramaOptions.scheduleElement(timelineElement)
            if (!function.mode.mPanoramaOptions.isTimelineRunning) {
                function.mode.mPanoramaOptions.startTimeline()
            }
        }
    }
}
