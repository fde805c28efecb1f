/*
 * Subclasses the DJI remaining flight time widget with no added behavior, exposing the three
 * standard view constructors.
 */
package com.example.sdk.ux

import android.content.Context
import android.util.AttributeSet

import dji.ux.widget.RemainingFlightTimeWidget

class RainbowRemainingFlightTimeWidget @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RemainingFlightTimeWidget(context, attrs, defStyleAttr) {

}
