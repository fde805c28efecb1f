/*
 * Runs on the handler after a successful stitch: it passes the saved path to
 * CompatibleUtils.updateMedia, clears the status row, opens the picture in the download dialog and
 * logs a generation event.
 */
package mobi.selrorex.drone.ui.home.panorama

import mobi.selrorex.drone.util.CompatibleUtils
import mobi.selrorex.drone.util.EventUtil

class StartPanoramaImagesSuccessRunnable(private val listener: StartPanoramaImagesListener,private val bitmapPath:String) : Runnable {
    override fun run() {
        CompatibleUtils.updateMedia(listener.panoramaMode.mActivity, bitmapPath)
        listener.panoramaMode.showPanoStaus(listener.panoramaMode.PANO_NONE, "", "")
        listener.panoramaMode.showPanoPicture(bitmapPath)
        EventUtil.logAtEvent("Panorama generation",null)
    }
}
