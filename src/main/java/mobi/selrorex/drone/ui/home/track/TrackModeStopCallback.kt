/*
 * Resets the tracking UI on the main thread once an SDK call completes, whether or not it failed.
 * Any error is toasted, selection is re-enabled and cleared, and the mode is marked inactive.
 */
package mobi.selrorex.drone.ui.home.track

import dji.common.error.DJIError
import dji.common.util.CommonCallbacks

import mobi.selrorex.drone.R

internal class TrackModeStopCallback internal constructor(private val mode: TrackMode) :
    CommonCallbacks.CompletionCallback<DJIError> {

    override fun onResult(e: DJIError?) {
        mode.mainHandler?.post {
            if (e != null) {
                mode.showToastText(mode.activity, e.description)
            }
            mode.mChooseTrackView?.setIsCanChoose(true)
            mode.mChooseTrackView?.clearSelection()
            mode.setActive(false)
            // The stop tip is shown on both paths; after an error it follows the error's own
            // toast.
            mode.showErrorToast(mode.activity, R.string.mission_stop_tip_text)
        }
    }
}
