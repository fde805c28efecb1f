/*
 * Passes a gimbal rotate result into the Rx step. A non-null DJI error fails the emitter with its
 * description, while success does nothing because completion comes from the delayed runnable.
 */
package mobi.selrorex.drone.ui.home.panorama

import dji.common.error.DJIError
import dji.common.util.CommonCallbacks
import io.reactivex.ObservableEmitter

/**
 * Panorama Rotate Callback
 */
class PanoramaRotateCallback(private val emitter: ObservableEmitter<Boolean>) : CommonCallbacks.CompletionCallback<DJIError> {

    override fun onResult(error: DJIError?) {
        error?.let {
            emitter.onError(Throwable(error.description))
        }
    }
}
