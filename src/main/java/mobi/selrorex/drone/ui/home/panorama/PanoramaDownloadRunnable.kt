/*
 * Runs on the mode's handler once for each downloaded picture. It advances mode.mCurrentDownload,
 * updates the progress dialog, the status text and the task's current picture, and finishes the
 * download once the counter reaches the total. The counter is shared with
 * PanoramaDownloadErrorRunnable, which sets it back to 0 on failure.
 */
package mobi.selrorex.drone.ui.home.panorama

import mobi.selrorex.drone.R
import mobi.selrorex.drone.data.media.RxMediaManager
import mobi.selrorex.drone.data.mission.DownloadManager
import mobi.selrorex.drone.log.LogUtil
import mobi.selrorex.drone.util.EventUtil
import java.util.HashMap

/**
 * Panorama Download Runnable
 */
class PanoramaDownloadRunnable(private val consumer: PanoramaDownloadConsumer) : Runnable {
    override fun run() {
        // The total is read on every call and force-unwrapped, so it throws if the media manager
        // has no total set.
        val totalDownload = RxMediaManager.getInstance().totalDownload!!
        // The counter is incremented before use, so the first picture gives 1 and opens the
        // dialog. For example, with 8 pictures the status reads 1/8 through 8/8.
        consumer.mode.mCurrentDownload++
        if(consumer.mode.mCurrentDownload<=1){
            consumer.mode.showDownloadingDialog(1)
        }
        consumer.mode.mPanoramaDownloadDialog?.updateDownloadProgress(consumer.mode.mCurrentDownload, totalDownload)
        consumer.mode.showPanoStaus(consumer.mode.PANO_DOWNLOADING, consumer.mode.mActivity.resources.getString(R.string.downloading), "${consumer.mode.mCurrentDownload}/${totalDownload}")
        consumer.task!!.setCurrentPicture(consumer.mode.mCurrentDownload)
        consumer.mode.mPanoramaDownloadListDialog?.updateDownloadTask(consumer.task)
        // The check uses equality, so the finish block runs only on the call where the counter
        // reaches the total, and it then resets the counter to 0.
        if (consumer.mode.mCurrentDownload == totalDownload) {
            consumer.mode.mCurrentDownload = 0
            consumer.mode.mIsDownloading =false
            consumer.mode.showMsg(consumer.mode.mActivity, R.string.panorama_download_complete)
            val map = HashMap<String, Any>()
            map.put("Picture count", totalDownload)
            EventUtil.logAtEvent("Panorama downloaded", map)
            if(consumer.mode.mPanoramaDownloadDialog !=null && consumer.mode.mPanoramaDownloadDialog!!
                    .isShow){
                consumer.mode.mPanoramaDownloadDialog?.setEnableDownload(true)
            }

            // The task is marked with status 3 and then saved through DownloadManager before the
            // images are handed on.
            consumer.task.setDownloaded(3)
            DownloadManager.updateMission(consumer.task,consumer.mode.rainbowMode)
            // The download path and the task are passed to startPanoramaImages only after the last
            // picture has arrived.
            consumer.mode.startPanoramaImages(consumer.path, consumer.task!!)
            LogUtil.saveLog("downloadPicture task status ${consumer.task!!.isDownloaded} qulity ${consumer.isPreview}",consumer.mode.TAG)
        }
    }
}
