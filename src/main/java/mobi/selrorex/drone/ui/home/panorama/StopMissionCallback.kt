/*
 * Logs the result of restoring the camera's photo aspect ratio after a mission stops: the error's
 * description when one is reported, otherwise a success line, under the mode's tag.
 */
package mobi.selrorex.drone.ui.home.panorama

import dji.common.error.DJIError
import dji.common.util.CommonCallbacks

import mobi.selrorex.drone.log.LogUtil

class StopMissionCallback(private val runnable: StopMissionRunnable) : CommonCallbacks.CompletionCallback<DJIError> {
    override fun onResult(error: DJIError?) {
        if (error != null) {
            LogUtil.saveLog("setPhotoAspectRatio error ${error.description}", runnable.panoramaMode.TAG)
        } else {
            LogUtil.saveLog("setPhotoAspectRatio ok", runnable.panoramaMode.TAG)
        }
    }
}
