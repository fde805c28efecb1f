/*
 * Extends the DJI return-home widget so the app can attach its own action to the return-home
 * button. The button is looked up during construction. Its click listener calls whatever function
 * is stored in clickerBtnActions, which the listener property and setOnClickListener both write.
 * performButtonClick hands the button to the inherited onClick, so code can trigger the widget's
 * own handling without a tap.
 */
package com.example.sdk.ux

import android.content.Context
import android.util.AttributeSet
import android.view.View

import dji.ux.widget.ReturnHomeWidget

import unnamed.CameraViewIds

class RainbowReturnHomeWidget @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ReturnHomeWidget(context, attrs, defStyleAttr) {

    private var clickerBtnActions: (() -> Unit)? = null

    private val actionButton: View

    init {
        // The !! makes construction throw if the layout has no view with this id; with no stored
        // action, a tap does nothing.
        actionButton = findViewById<View>(CameraViewIds.returnHomeButton)!!
        actionButton.setOnClickListener {
            clickerBtnActions?.invoke()
        }
    }

    var listener: (() -> Unit)?
        get() = clickerBtnActions
        set(value: (() -> Unit)?) {
            clickerBtnActions = value
        }

    // This overload takes a Kotlin function and sets only the button action, not the widget's View
    // click listener.
    fun setOnClickListener(listener: () -> Unit) {
        clickerBtnActions = listener
    }

    fun performButtonClick() {
        onClick(actionButton)
    }

}
