/*
 * Subclasses AutoExposureLockWidget unchanged, with @JvmOverloads supplying the constructors used
 * when the widget is inflated from XML.
 */
package com.example.sdk.ux

import android.content.Context
import android.util.AttributeSet

import dji.ux.widget.AutoExposureLockWidget

class RainbowAutoExposureLockWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AutoExposureLockWidget(context, attrs, defStyleAttr)
