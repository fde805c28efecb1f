/*
 * Receives left and right button clicks and checkbox state changes.
 */
package com.example.base.listener

interface OnRainbowEventListener {

    /**
     * 处理左按钮点击事件
     */
    fun onLeftBtnClick()

    /**
     * 处理右按钮点击事件
     */
    fun onRightBtnClick()

    /**
     * 处理复选框状态变化事件
     */
    fun onCbChecked(isChecked: Boolean)
}
