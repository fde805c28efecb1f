/*
 * Adapts DJI's fill-light completion callback to a MappingCallback, converting the reported mode
 * to RainbowFillLightMode and any DJIError through ErrorMapper.
 */
package unnamed

import com.example.base.dataModel.RainbowFillLightMode

import dji.common.error.DJIError
import dji.common.flightcontroller.flightassistant.FillLightMode
import dji.common.util.CommonCallbacks

class FillLightModeCallback(private val callback: MappingCallback<RainbowFillLightMode>?) :
    CommonCallbacks.CompletionCallbackWith<FillLightMode> {
    override fun onSuccess(mode: FillLightMode?) {
        // A null mode becomes UNKNOWN first, so the converter never receives null.
        callback?.onSuccess(EnumConverter.toRainbowFillLightMode(mode ?: FillLightMode.UNKNOWN))
    }

    override fun onFailure(error: DJIError?) {
        callback?.onError(ErrorMapper.convertError(error))
    }

}
