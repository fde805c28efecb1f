/*
 * Subclasses the DJI UX compass calibration workflow view with no added behavior, exposing the
 * three standard view constructors.
 */
package com.example.sdk.ux

import android.content.Context
import android.util.AttributeSet

import dji.ux.workflow.CompassCalibratingWorkFlow

class RainbowCompassCalibratingWorkFlow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CompassCalibratingWorkFlow(context, attrs, defStyleAttr) {
}
