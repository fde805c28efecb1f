/*
 * Extends the DJI pre-flight checklist panel with a hook that runs after initialization, a way to
 * turn off list item animations, and key handling that does not let exceptions escape. initView
 * finishes the superclass setup before calling onInitialized, so a subclass hook sees a fully
 * built panel. Subclasses override onInitialized; it does nothing by default.
 */
package com.example.sdk.ux

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View

import dji.ux.panel.PreFlightCheckListPanel

abstract class RainbowPreFlightCheckListPanel @JvmOverloads
constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PreFlightCheckListPanel(context, attrs, defStyleAttr) {

    override fun initView(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) {
        super.initView(context, attrs, defStyleAttr)
        onInitialized()
    }

    fun disableItemAnimator() {
        val recordList = contentList

        // With no item animator, changes to list items are drawn without animation.
        recordList.itemAnimator = null
    }

    open fun onInitialized() {}

    override fun handleKeyboardAction(view: View?, keyCode: Int, modifer: Int, event: KeyEvent?): Boolean {
        var handled: Boolean
        try {
            // Any exception from the superclass is printed and turned into a handled result, so it
            // never reaches the caller.
            handled = super.handleKeyboardAction(view, keyCode, modifer, event)
        } catch (e: Exception) {
            // a failing key action is reported as handled
            e.printStackTrace()
            handled = true
        }

        return handled
    }

}
