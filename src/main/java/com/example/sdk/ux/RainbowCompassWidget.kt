/*
 * Subclasses the DJI dashboard compass widget with no added behavior, exposing the three standard
 * view constructors.
 */
package com.example.sdk.ux

import android.content.Context
import android.util.AttributeSet

import dji.ux.widget.dashboard.CompassWidget

class RainbowCompassWidget @JvmOverloads
constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : CompassWidget(context, attrs, defStyleAttr) {

}
