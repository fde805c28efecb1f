/*
 * Runs on the handler after stitching fails: it closes the download dialog, shows the
 * composite-failure message, hides the status row and opens the help dialog.
 */
package mobi.selrorex.drone.ui.home.panorama

import mobi.selrorex.drone.R

class StartPanoramaImagesFailRunnable(private val listener: StartPanoramaImagesListener) : Runnable {
    override fun run() {
        listener.panoramaMode.closeDownloadDialog()
        listener.panoramaMode.showMsg(listener.panoramaMode.mActivity, R.string.panorama_composite_fail)
        listener.panoramaMode.showPanoStaus(listener.panoramaMode.PANO_NONE, "", "")
        listener.panoramaMode.showHelpDialog()
    }
}
