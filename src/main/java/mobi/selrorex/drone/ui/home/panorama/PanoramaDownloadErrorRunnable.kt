/*
 * Runs on the mode's handler after a download stream fails and returns the panorama download to
 * idle. It shows the error, stops the media manager's download, clears the panorama status and
 * dialog, and resets the counter and the downloading flag.
 */
package mobi.selrorex.drone.ui.home.panorama

import mobi.selrorex.drone.data.media.RxMediaManager
import mobi.selrorex.drone.log.LogUtil

/**
 * Panorama Download Error Runnable
 */
class PanoramaDownloadErrorRunnable(private val consumer: PanoramaDownloadErrorConsumer,val error: Throwable) : Runnable {
    override fun run() {
        consumer.mode.showMsg(consumer.mode.mActivity, error.message, 1)
        RxMediaManager.getInstance().stopDownload()
        consumer.mode.showPanoStaus(consumer.mode.PANO_NONE, "", "")
        consumer.mode.hideDialog()
        // Resetting the counter to 0 means the first progress event of the next download opens the
        // downloading dialog again.
        consumer.mode.mCurrentDownload = 0
        consumer.mode.mIsDownloading =false
        // The download button is re-enabled only while the download dialog is still showing.
        if(consumer.mode.mPanoramaDownloadDialog !=null && consumer.mode.mPanoramaDownloadDialog!!
                .isShow){
            consumer.mode.mPanoramaDownloadDialog?.setEnableDownload(true)
        }
        consumer.mode.setMissionExecute(false)
        LogUtil.saveLog("downloadPicture failed  qulity ${consumer.isPreview} error ${error.message}",consumer.mode.TAG)
    }
}
