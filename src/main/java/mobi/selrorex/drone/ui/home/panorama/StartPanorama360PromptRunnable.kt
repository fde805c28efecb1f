/*
 * Saves the finished flight as a DownloadTask using the consumer's start time, stops the mission
 * and asks whether to download now; choosing later leaves the task in the download list.
 */
package mobi.selrorex.drone.ui.home.panorama

import mobi.selrorex.drone.ui.dialog.DownloadPromptDialog

class StartPanorama360PromptRunnable(private val consumer: StartPanorama360PictureConsumer) : Runnable {
    override fun run() {
        // The task is saved before stopMission runs, because stopMission resets the mission's
        // counters and state.
        var task= consumer.panoramaMode.savePanoramaMission(consumer.startTime)
        consumer.panoramaMode.stopMission()
        consumer.panoramaMode.setMissionExecute(false)
        val dialog = DownloadPromptDialog(consumer.panoramaMode.mActivity)
        dialog.setCallback(object : DownloadPromptDialog.DownloadPromptCallback {
            override fun onDownloadNow() {
               consumer.panoramaMode.downloadPicture(task)
            }

            override fun onDownloadLater() {

            }
        })
        dialog.show()
    }

}
