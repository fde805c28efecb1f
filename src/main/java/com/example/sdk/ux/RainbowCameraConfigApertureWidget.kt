/*
 * Subclasses CameraConfigApertureWidget unchanged; the @JvmOverloads defaults give it every
 * constructor form that XML inflation and code can call.
 */
package com.example.sdk.ux

import android.content.Context
import android.util.AttributeSet

import dji.ux.widget.config.CameraConfigApertureWidget

class RainbowCameraConfigApertureWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CameraConfigApertureWidget(context, attrs, defStyleAttr)
