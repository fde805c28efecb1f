/*
 * Subclasses AccessLockerWidget unchanged; @JvmOverloads generates the one-, two- and
 * three-argument constructors that layout inflation needs.
 */
package com.example.sdk.ux

import android.content.Context
import android.util.AttributeSet

import dji.ux.widget.AccessLockerWidget

class RainbowAccessLockerWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AccessLockerWidget(context, attrs, defStyleAttr)
