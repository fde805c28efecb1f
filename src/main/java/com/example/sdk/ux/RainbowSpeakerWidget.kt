/*
 * Subclasses the DJI speaker widget with no added behavior, exposing the three standard view
 * constructors.
 */
package com.example.sdk.ux

import android.content.Context
import android.util.AttributeSet

import dji.ux.widget.SpeakerWidget

class RainbowSpeakerWidget @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SpeakerWidget(context, attrs, defStyleAttr) {
}
