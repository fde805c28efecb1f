/*
 * Moves tracker callbacks onto mainHandler's thread before they touch the view, and drops them
 * while that handler is null. A rect update redraws the outline and passes the result code to
 * updateTrackingStatus even when the rect is null. A failure shows its description as a toast, or
 * turns off selection if it has none.
 */
package mobi.selrorex.drone.ui.home.track

import android.graphics.RectF
import unnamed.ActiveTrackListener
import unnamed.ErrorInfo

/**
 * Forwards tracker updates to the result handler's thread and applies them to the tracker view.
 */
class TrackerResultListener(private val tracker: TrackMode) : ActiveTrackListener {

    override fun onRectUpdated(rect: RectF?, trackResult: Int) {
        tracker.mainHandler?.post {
            if (rect != null) {
                tracker.mChooseTrackView?.drawRectangle(rect)
            }
            tracker.updateTrackingStatus(trackResult)
        }
    }

    override fun onTrackFailed(desc: ErrorInfo?) {
        tracker.mainHandler?.post {
            if (desc != null) {
                tracker.showToastText(tracker.activity, desc.description)
            } else {
                tracker.mChooseTrackView?.setIsCanChoose(false)
            }
        }
    }

}
