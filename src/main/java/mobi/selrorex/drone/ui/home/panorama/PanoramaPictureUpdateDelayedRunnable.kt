package mobi.selrorex.drone.ui.home.panorama

/**
 * Panorama Picture Update Delayed Runnable
 */
class PanoramaPictureUpdateDelayedRunnable(private val mode: PanoramaMode) : Runnable {

    /**
     * Same refresh as PanoramaPictureUpdateRunnable, but needs only the mode, not a listener.
     */
    override fun run() {
        mode.updatePictureTv()
    }
}
