/*
 * Turns each string emitted by a download stream into a PanoramaDownloadRunnable, posted to the
 * mode's handler with the task, the path and the preview flag.
 */
package mobi.selrorex.drone.ui.home.panorama

import io.reactivex.functions.Consumer
import mobi.selrorex.drone.data.mission.DownloadTask

/**
 * Panorama Download Consumer
 */
class PanoramaDownloadConsumer(val mode: PanoramaMode, val task: DownloadTask, val path:String, val isPreview: Boolean) : Consumer<String> {

    override fun accept(t: String?) {
        // The string value is ignored, because each posted runnable advances the shared download
        // counter by one.
        mode.mHandler?.post(PanoramaDownloadRunnable(this))
    }
}
