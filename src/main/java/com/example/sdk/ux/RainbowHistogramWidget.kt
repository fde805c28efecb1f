/*
 * Subclasses the DJI histogram widget with no added behavior, exposing the three standard view
 * constructors.
 */
package com.example.sdk.ux

import android.content.Context
import android.util.AttributeSet

import dji.ux.widget.HistogramWidget

class RainbowHistogramWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HistogramWidget(context, attrs, defStyleAttr)
