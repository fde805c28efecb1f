package mobi.selrorex.drone.ui.home.track

import unnamed.ErrorInfo
import unnamed.ResultCallback4

/**
 * Marks tracking as inactive when the result is reported.
 */
class TrackingResultCallback(private val tracker: TrackMode) : ResultCallback4 {
    override fun onResult(error: ErrorInfo?) {
        tracker.mIsTrack = false
    }
}
