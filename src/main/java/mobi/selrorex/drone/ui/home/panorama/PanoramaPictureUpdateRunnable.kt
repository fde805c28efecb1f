/*
 * Refreshes the mode's picture-count text on the handler thread after each finished photo.
 */
package mobi.selrorex.drone.ui.home.panorama

/**
 * Panorama Picture Update Runnable
 */
class PanoramaPictureUpdateRunnable(private val listener: PanoramaStartListener) : Runnable {
    override fun run() {
        listener.mode.updatePictureTv()
    }
}
