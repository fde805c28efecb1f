package mobi.selrorex.drone.ui.home.track

import android.graphics.RectF
import unnamed.ActiveTrackListener
import unnamed.ErrorInfo

/**
 * Forwards tracker updates to the result handler's thread and applies them to the tracker view.
 */
class TrackerResultListener(private val tracker: ObjectTracker) : ActiveTrackListener {

    override fun onRectUpdated(rect: RectF?, trackResult: Int) {
        tracker.resultHandler?.post {
            if (rect != null) {
                tracker.trackerView?.drawRectangle(rect)
            }
            tracker.updateTrackingStatus(trackResult)
        }
    }

    override fun onTrackFailed(desc: ErrorInfo?) {
        tracker.resultHandler?.post {
            if (desc != null) {
                tracker.applyTrackerResult(tracker.trackingRect, desc.description)
            } else {
                tracker.trackerView?.setIsCanChoose(false)
            }
        }
    }

}
