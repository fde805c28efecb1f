package mobi.selrorex.drone.ui.home.track

import unnamed.ErrorInfo
import unnamed.CommandCallback

/**
 * Marks tracking as inactive when the result is reported.
 */
class TrackingResultCallback(private val tracker: TrackMode) : CommandCallback {
    override fun onResult(error: ErrorInfo?) {
        tracker.mIsTrack = false
    }
}
