/*
 * Receives an error from the 360° action sequence and hands it to StartPanorama360FailRunnable on
 * mHandler.
 */
package mobi.selrorex.drone.ui.home.panorama

import io.reactivex.functions.Consumer

class StartPanorama360ErrorConsumer(val panoramaMode: PanoramaMode) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        panoramaMode.mHandler?.post(StartPanorama360FailRunnable(this, throwable))
    }
}
