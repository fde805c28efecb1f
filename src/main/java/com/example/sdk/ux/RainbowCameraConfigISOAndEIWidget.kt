/*
 * Subclasses CameraConfigISOAndEIWidget unchanged; @JvmOverloads supplies the one-, two- and
 * three-argument constructors used by layout inflation.
 */
package com.example.sdk.ux

import android.content.Context
import android.util.AttributeSet

import dji.ux.widget.config.CameraConfigISOAndEIWidget

class RainbowCameraConfigISOAndEIWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CameraConfigISOAndEIWidget(context, attrs, defStyleAttr)
