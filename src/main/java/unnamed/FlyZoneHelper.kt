/*
 * Gets the fly-zone manager through DjiSdkHelper and adapts its precise-database version query to
 * the app's DataCallback. SDK errors pass through ErrorMapper before they reach the callback.
 */
package unnamed

import dji.common.error.DJIError
import dji.common.util.CommonCallbacks
import dji.sdk.flightcontroller.FlyZoneManager

object FlyZoneHelper {
    fun getFlyZoneManager(): FlyZoneManager? {
        return DjiSdkHelper.getSdkManager()?.getFlyZoneManager()
    }

    /**
     * If there is no SDK manager or fly-zone manager, the request is dropped and neither callback
     * method runs.
     */
    fun requestPreciseDatabaseVersion(mappingCallback: DataCallback) {
        getFlyZoneManager()?.getPreciseDatabaseVersion(
            object : CommonCallbacks.CompletionCallbackWith<String?> {
                override fun onSuccess(version: String?) {
                    mappingCallback.onSuccess(version)
                }

                override fun onFailure(error: DJIError?) {
                    mappingCallback.onError(ErrorMapper.instance.convertError(error))
                }
            })
    }
}
