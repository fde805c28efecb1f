/*
 * Handles an SDK completion result on the main thread. An error is shown as a toast and logged
 * under the ActiveTrack tag, while success locks the tracking view so no new target can be chosen.
 */
package mobi.selrorex.drone.ui.home.track

import android.util.Log

import dji.common.error.DJIError
import dji.common.util.CommonCallbacks

internal class TrackModeShowCallback internal constructor(private val mode: TrackMode) :
    CommonCallbacks.CompletionCallback<DJIError> {

    override fun onResult(error: DJIError?) {
        mode.mainHandler?.post {
            if (error != null) {
                mode.showToastText(mode.activity, error.description)
                Log.d("ActiveTrack", error.description)
            } else {
                mode.mChooseTrackView?.setIsCanChoose(false)
            }
        }
    }
}
