/*
 * Prints the stack trace of an error thrown during the stitching call.
 */
package mobi.selrorex.drone.ui.home.panorama

import io.reactivex.functions.Consumer

object StartPanoramaImagesErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {
        throwable!!.printStackTrace()
    }
}
