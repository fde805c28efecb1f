/*
 * Wraps CameraConfigEVWidget so that each updateWidget call first logs its key at error level and
 * then delegates to the parent. Any Throwable from the parent update, including Errors, is caught
 * and logged as a warning instead of reaching the caller.
 */
package com.example.sdk.ux

import android.content.Context
import android.util.AttributeSet
import android.util.Log

import dji.keysdk.DJIKey
import dji.ux.widget.config.CameraConfigEVWidget

class RainbowCameraConfigEVWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CameraConfigEVWidget(context, attrs, defStyleAttr) {

    companion object;

    override fun updateWidget(djiKey: DJIKey?) {
        try {
            Log.e("RainbowCameraConfigEVWidget", "updateWidget: djiKey=$djiKey")
            super.updateWidget(djiKey)
        } catch (t: Throwable) {
            // 更新失败时只记录日志，不向外抛出
            Log.w("RainbowCameraConfigEVWidget", "updateWidget failed for key=$djiKey", t)
        }
    }
}
