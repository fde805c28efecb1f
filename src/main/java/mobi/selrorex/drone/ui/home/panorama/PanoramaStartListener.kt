/*
 * Listens to the panorama mission's timeline and counts finished shoot actions in
 * mode.mCurrentPicture. The first photo sends the flight event and the fly count, and every photo
 * posts a count-text update. When the count equals mPanoramaMission.totalPictures, completion runs
 * 500 ms later, and any error is posted to PanoramaErrorRunnable.
 */
package mobi.selrorex.drone.ui.home.panorama

import dji.common.error.DJIError
import dji.sdk.mission.MissionControl
import dji.sdk.mission.timeline.TimelineElement
import dji.sdk.mission.timeline.TimelineEvent
import dji.sdk.mission.timeline.actions.ShootPhotoAction
import mobi.selrorex.drone.log.LogUtil

class PanoramaStartListener(val mode: PanoramaMode, val startTime: Long) : MissionControl.Listener {

    override fun onEvent(element: TimelineElement?, event: TimelineEvent?, error: DJIError?) {
        if (element != null && element is ShootPhotoAction && event === TimelineEvent.FINISHED) {
            mode.mCurrentPicture++
            if(mode.mCurrentPicture ==1){
                mode.sendFlightEvent("panorama_")
                mode.countFly()
            }
            mode.mHandler?.post(PanoramaPictureUpdateRunnable(this)) // update picture count text
            LogUtil.saveLog("startPanorama ${mode.mCurrentPicture}/${mode.mPanoramaMission!!.totalPictures}",mode.TAG)
            // For example, with 12 total pictures, the 12th finished shoot action schedules
            // PanoramaMissionCompleteRunnable.
            if (mode.mCurrentPicture == mode.mPanoramaMission!!.totalPictures) {
                mode.mHandler?.postDelayed(PanoramaMissionCompleteRunnable(this), 500)
            }
        }
        // The error is checked separately from the element and the event, so an error on any event
        // is reported.
        error?.let {
            mode.mHandler?.post(PanoramaErrorRunnable(this,error)) // show error
        }
    }
}
