/*
 * Emits true and then completes the shoot step's emitter, one second after its timeline finishes.
 */
package mobi.selrorex.drone.ui.home.panorama

/**
 * Panorama Shoot Delay Runnable
 */
class PanoramaShootDelayRunnable(private val listener: PanoramaShootListener) : Runnable {
    override fun run() {
        listener.emitter.onNext(true)
        listener.emitter.onComplete()
    }
}
