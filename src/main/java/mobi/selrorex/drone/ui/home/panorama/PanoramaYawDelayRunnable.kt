/*
 * Completes the yaw step's emitter without emitting a value, one second after its timeline
 * finishes.
 */
package mobi.selrorex.drone.ui.home.panorama

/**
 * Panorama Yaw Delay Runnable
 */
class PanoramaYawDelayRunnable(private val listener: PanoramaYawListener) : Runnable {
    override fun run() {
        listener.emitter.onComplete()
    }
}
