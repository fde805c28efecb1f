/*
 * Subclasses the DJI focus mode widget with no added behavior, exposing the three standard view
 * constructors.
 */
package com.example.sdk.ux

import android.content.Context
import android.util.AttributeSet

import dji.ux.widget.FocusModeWidget

class RainbowFocusModeWidget @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FocusModeWidget(context, attrs, defStyleAttr) {

}
