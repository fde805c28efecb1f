/*
 * Subclasses BeaconWidget unchanged; @JvmOverloads produces the Context, Context+AttributeSet and
 * three-argument constructors.
 */
package com.example.sdk.ux

import android.content.Context
import android.util.AttributeSet

import dji.ux.widget.BeaconWidget

class RainbowBeaconWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BeaconWidget(context, attrs, defStyleAttr)
