/*
 * Ignores the Unit result of the stitching call; results come through the stitcher listener.
 */
package mobi.selrorex.drone.ui.home.panorama

import io.reactivex.functions.Consumer

object StartPanoramaImagesDoneConsumer : Consumer<Unit> {
    override fun accept(unit: Unit?) {
    }
}
