/*
 * Subclasses CameraConfigWBWidget unchanged, with @JvmOverloads generating the constructor
 * variants needed to inflate it from XML.
 */
package com.example.sdk.ux

import android.content.Context
import android.util.AttributeSet

import dji.ux.widget.config.CameraConfigWBWidget

class RainbowCameraConfigWBWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CameraConfigWBWidget(context, attrs, defStyleAttr)
