/*
 * Shows the result of an SDK completion call on the main thread. On success it shows a toast
 * naming the current tracking index and then clears that index. On failure it shows the error
 * description and passes it to the mode's flyFailEvent.
 */
package mobi.selrorex.drone.ui.home.track

import dji.common.error.DJIError
import dji.common.util.CommonCallbacks

import mobi.selrorex.drone.R

internal class TrackModeAutoSensingCallback internal constructor(private val mode: TrackMode) :
    CommonCallbacks.CompletionCallback<DJIError> {

    /**
     * The success message needs an activity, and the index resets to INVALID_INDEX only after
     * success.
     */
    override fun onResult(e: DJIError?) {
        // If mainHandler is null the result is dropped: no toast, no index reset and no failure
        // event.
        mode.mainHandler?.post {
            if (e == null) {
                if (mode.activity != null) {
                    mode.showToastWithResAndText(
                        mode.activity,
                        R.string.accept_success,
                        "${mode.mTrackingIndex} ${mode.activity.resources.getString(R.string.successful)}"
                    )
                }
                mode.mTrackingIndex = mode.INVALID_INDEX
            } else {
                mode.showToastText(mode.activity, e.description)
                mode.flyFailEvent(e.description)
            }
        }
    }
}
