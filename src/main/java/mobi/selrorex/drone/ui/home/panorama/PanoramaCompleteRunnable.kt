/*
 * Completes the given Rx emitter when run, so that a delayed post to a handler can end a gimbal
 * step's observable.
 */
package mobi.selrorex.drone.ui.home.panorama

import io.reactivex.ObservableEmitter

/**
 * Panorama Complete Runnable
 */
class PanoramaCompleteRunnable(private val emitter: ObservableEmitter<Boolean>) : Runnable {
    override fun run() {
        emitter.onComplete()
    }
}
