package mobi.selrorex.drone.ui.home.track

import dji.common.error.DJIError
import dji.common.util.CommonCallbacks

import mobi.selrorex.drone.R

internal class TrackModeStopCallback internal constructor(private val mode: TrackMode) :
    CommonCallbacks.CompletionCallback<DJIError> {

    override fun onResult(e: DJIError?) {
        mode.mHandler?.post {
            // The reset runs even on error: choosing re-enabled, view cleared, mission marked
            // stopped, then the stop tip shown.
            if (e != null) {
                mode.showMsg(mode.mActivity, e.description)
            }
            mode.mChooseTrackView?.setIsCanChoose(true)
            mode.mChooseTrackView?.clear()
            mode.setMissionExecute(false)
            mode.showMsg(mode.mActivity, R.string.mission_stop_tip_text)
        }
    }
}
