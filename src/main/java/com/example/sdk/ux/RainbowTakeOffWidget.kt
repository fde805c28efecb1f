/*
 * Wraps the SDK take-off widget so a Kotlin callback can observe taps. The take-off button is
 * looked up during construction, its click listener forwards to the optional listener, and
 * triggerClick runs the inherited onClick on that button.
 */
package com.example.sdk.ux

import android.content.Context
import android.util.AttributeSet
import android.view.View
import dji.ux.widget.TakeOffWidget
import unnamed.CameraViewIds

class RainbowTakeOffWidget @JvmOverloads constructor (
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0

) : TakeOffWidget(context, attrs, defStyleAttr) {

    /**
     * The !! throws during construction if the layout lacks this id; it is initialized before the
     * init block because initializers run in textual order.
     */
    private val takeOffButton: View = findViewById<View>(CameraViewIds.TAKE_OFF)!!

    var listener: (() -> Unit)? = null


    init {
        takeOffButton.setOnClickListener { notifyListener(this, it) }
    }

    companion object {
        private fun notifyListener(widget: RainbowTakeOffWidget, it: View) {
            widget.listener?.invoke()
        }
    }

    fun triggerClick() {
        onClick(takeOffButton)
    }

    fun setOnClickListener(listener: () -> Unit) {
        this.listener = listener
    }
}
