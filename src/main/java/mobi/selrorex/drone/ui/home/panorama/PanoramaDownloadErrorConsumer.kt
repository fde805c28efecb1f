/*
 * Handles a failed download stream by printing the stack trace and then posting a
 * PanoramaDownloadErrorRunnable to the mode's handler to reset the UI and state.
 */
package mobi.selrorex.drone.ui.home.panorama

import io.reactivex.functions.Consumer

/**
 * Panorama Download Error Consumer
 */
class PanoramaDownloadErrorConsumer(val mode: PanoramaMode, val isPreview: Boolean) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        t.printStackTrace()
        mode.mHandler?.post(PanoramaDownloadErrorRunnable(this,t))
    }
}
