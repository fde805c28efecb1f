/*
 * Adapts DJI's Boolean completion callback to a MappingCallback. It forwards the enabled flag
 * unchanged, including null, and converts a DJIError through ErrorMapper.
 */
package unnamed

import dji.common.error.DJIError
import dji.common.util.CommonCallbacks

class ObstacleAvoidanceCallback(private val callback: MappingCallback<Boolean?>?) :
    CommonCallbacks.CompletionCallbackWith<Boolean> {
    override fun onSuccess(enabled: Boolean?) {
        callback?.onSuccess(enabled)
    }

    override fun onFailure(error: DJIError?) {
        callback?.onError(ErrorMapper.convertError(error))
    }
}
