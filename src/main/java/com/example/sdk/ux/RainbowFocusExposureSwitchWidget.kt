/*
 * Subclasses the DJI focus and exposure switch widget with no added behavior, exposing the three
 * standard view constructors.
 */
package com.example.sdk.ux

import android.content.Context
import android.util.AttributeSet

import dji.ux.widget.FocusExposureSwitchWidget

class RainbowFocusExposureSwitchWidget @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FocusExposureSwitchWidget(context, attrs, defStyleAttr) {
}
