/*
 * Subclasses CameraConfigStorageWidget unchanged; @JvmOverloads turns the defaulted parameters
 * into the one-, two- and three-argument constructors.
 */
package com.example.sdk.ux

import android.content.Context
import android.util.AttributeSet

import dji.ux.widget.config.CameraConfigStorageWidget

class RainbowCameraConfigStorageWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CameraConfigStorageWidget(context, attrs, defStyleAttr)
