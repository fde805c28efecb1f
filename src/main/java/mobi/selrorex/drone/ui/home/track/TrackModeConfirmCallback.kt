/*
 * Turns an SDK completion result into a toast on the main thread. The toast uses the localized
 * accept-success string when there is no error and the error description otherwise; errors also go
 * to flyFailEvent.
 */
package mobi.selrorex.drone.ui.home.track

import dji.common.error.DJIError
import dji.common.util.CommonCallbacks

import mobi.selrorex.drone.R

internal class TrackModeConfirmCallback internal constructor(private val mode: TrackMode) :
    CommonCallbacks.CompletionCallback<DJIError> {

    override fun onResult(e: DJIError?) {
        mode.mainHandler?.post {
            val message = if (e == null) {
                // Unlike the auto-sensing callback, activity is used here without a null check.
                mode.activity.resources.getString(R.string.accept_success)
            } else {
                e.description
            }
            mode.showToastText(mode.activity, message)
            if (e != null) {
                mode.flyFailEvent(e.description)
            }
        }
    }
}
