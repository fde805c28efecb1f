/*
 * Exposes the SDK SlidingDialog's setters under public names and adapts its event listener to the
 * app's OnRainbowEventListener. The adapter drops the dialog, which and value arguments and
 * forwards only the checkbox state and the button clicks.
 */
package com.example.sdk.ux

import android.content.Context
import android.content.DialogInterface

import com.example.base.listener.OnRainbowEventListener

import dji.ux.internal.SlidingDialog

/**
 * 自定义 弹窗
 * */
class RainbowSlidingDialog(context: Context, styleId: Int): SlidingDialog(context) {

    fun setTitleString(s: String) {
        setTitleStr(s)
    }

    fun setDescString(s: String) {
        setDesc(s)
    }

    fun setCbText(s: String) {
        setCbTxt(s)
    }

    fun setCbVis(vis: Int) {
        setCbVisibility(vis)
    }

    fun setEtVis(vis: Int, i: Int) {
        setEtVisibility(vis, i)
    }

    fun setRightBtnVis(vis: Int) {
        setRightBtnVisibility(vis)
    }

    fun setOnEventListener(listener: OnRainbowEventListener?) {
        // A null listener still installs an adapter, which then ignores every event.
        setOnEventListener(object : SlidingDialog.OnEventListener {
            override fun onCbChecked(dialog: DialogInterface?, isChecked: Boolean, value: Int) {
                listener?.onCbChecked(isChecked)
            }

            override fun onLeftBtnClick(dialog: DialogInterface?, which: Int) {
                listener?.onLeftBtnClick()
            }

            override fun onRightBtnClick(dialog: DialogInterface?, which: Int) {
                listener?.onRightBtnClick()
            }
        })
    }

    override fun show() {
        super.show()
    }

}
