/*
 * Extends the DJI FPV overlay widget so the grid overlay type can be set with the app's own enum
 * and read back as text, and so the view's size can be announced. Setting converts the type
 * through EnumConverter into the SDK type. Reading returns the string form of the SDK value, not a
 * RainbowGridOverlayType name. postDimensionsEvent posts the widget's width, height and overlay
 * video source on the UX SDK event bus, but only while the grid overlay is enabled.
 */
package com.example.sdk.ux

import android.content.Context
import android.util.AttributeSet

import com.example.base.dataModel.RainbowGridOverlayType

import dji.common.bus.UXSDKEventBus
import dji.keysdk.DJIKey
import dji.ux.internal.Events
import dji.ux.widget.FPVOverlayWidget
import dji.ux.widget.FPVWidget

import unnamed.EnumConverter

abstract class RainbowFPVOverlayWidget @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0)
    : FPVOverlayWidget(context, attrs, defStyleAttr) {

    fun getCurrentGridOverlayTypeString(): String? {
        return currentGridOverlayType.toString()
    }

    fun setCurrentGridOverlayType(type: RainbowGridOverlayType) {
        currentGridOverlayType = EnumConverter.toFpvGridOverlayType(type)
    }

    open fun postDimensionsEvent() {
        if (isGridOverlayEnabled) {
            try {
                // overlayVideoSource is read via reflection
                val videoSourceField = FPVOverlayWidget::class.java.getDeclaredField("overlayVideoSource")
                videoSourceField.isAccessible = true
                // A null or differently typed field value makes this cast throw, and the catch
                // below absorbs it, so no event is posted.
                val videoSource = videoSourceField.get(this) as FPVWidget.VideoSource
                UXSDKEventBus.getInstance().post(Events.FPVDimensionsEvent(getWidth(), getHeight(), videoSource))
            } catch (e: Exception) {
                // Any reflection or posting failure is only printed, so callers never see an
                // exception from this method.
                e.printStackTrace()
            }
        }
    }

    override fun updateWidget(paramDJIKey: DJIKey?) {
        super.updateWidget(paramDJIKey)
    }

}
