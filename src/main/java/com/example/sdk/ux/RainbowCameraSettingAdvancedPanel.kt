/*
 * Extends CameraSettingAdvancedPanel so that each value passed to transformValue is first handled
 * by the parent and then forwarded as strings to onValueChanged, which does nothing unless a
 * subclass overrides it.
 */
package com.example.sdk.ux

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import dji.keysdk.DJIKey
import dji.ux.panel.CameraSettingAdvancedPanel

import unnamed.CameraViewIds

open class RainbowCameraSettingAdvancedPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CameraSettingAdvancedPanel(context, attrs, defStyleAttr) {

    /**
     * 值变化回传（UI可选）
     * value：当前值
     * key：对应的 DJIKey 字符串
     */
    open fun onValueChanged(value: String, key: String) {
        // no-op：子类重写即可
    }

    override fun setKeyIndex(keyIndex: Int) {
        // Stores the index in the inherited field only, without calling the parent's setKeyIndex.
        this.keyIndex = keyIndex
    }

    override fun transformValue(value: Any, key: DJIKey) {
        super.transformValue(value, key)
        onValueChanged(value.toString(),key.toString())
    }

    fun setBackImageViewScaleType(scaleType: ImageView.ScaleType) {
        // The !! throws a NullPointerException if the back image view id is not found in this
        // panel.
        findViewById<ImageView>(CameraViewIds.backImageView)!!.scaleType = scaleType
    }
}
