/*
 * Runs after the last panorama photo. It saves the mission as a download task stamped with the
 * start time, stops the mission and then asks the user whether to download now or later.
 */
package mobi.selrorex.drone.ui.home.panorama

import mobi.selrorex.drone.data.mission.DownloadTask
import mobi.selrorex.drone.ui.dialog.DownloadPromptDialog

class PanoramaMissionCompleteRunnable(private val listener: PanoramaStartListener) : Runnable {
    override fun run() {
        // The mission is saved before stopMission is called, and the nullable task is passed
        // unchanged to downloadPicture.
        val mission: DownloadTask? = listener.mode.savePanoramaMission(listener.startTime)
        listener.mode.stopMission()
        listener.mode.setMissionExecute(false)
        val dialog = DownloadPromptDialog(listener.mode.mActivity)
        dialog.setCallback(object : DownloadPromptDialog.DownloadPromptCallback {
            override fun onDownloadNow() {
                listener.mode.downloadPicture(mission)
            }

            override fun onDownloadLater() {}
        })
        dialog.show()
    }
}
