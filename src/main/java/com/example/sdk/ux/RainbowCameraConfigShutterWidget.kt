/*
 * Subclasses CameraConfigShutterWidget unchanged; the default parameters, through @JvmOverloads,
 * become separate constructors that Java and XML inflation can call.
 */
package com.example.sdk.ux

import android.content.Context
import android.util.AttributeSet

import dji.ux.widget.config.CameraConfigShutterWidget

class RainbowCameraConfigShutterWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CameraConfigShutterWidget(context, attrs, defStyleAttr)
