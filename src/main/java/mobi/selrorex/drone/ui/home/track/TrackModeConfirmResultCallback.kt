/*
 * Handles results like the confirm callback, on the main thread, but the success toast uses fixed
 * English text instead of a string resource; errors are toasted and forwarded to flyFailEvent.
 */
package mobi.selrorex.drone.ui.home.track

import dji.common.error.DJIError
import dji.common.util.CommonCallbacks

internal class TrackModeConfirmResultCallback internal constructor(private val mode: TrackMode) :
    CommonCallbacks.CompletionCallback<DJIError> {

    override fun onResult(e: DJIError?) {
        mode.mainHandler?.post {
            val message = if (e == null) "Accept Confirm Success!" else e.description
            mode.showToastText(mode.activity, message)
            if (e != null) {
                mode.flyFailEvent(e.description)
            }

        }
    }
}
