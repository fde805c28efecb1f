/*
 * Reports a key change with untyped, nullable old and new values.
 */
package com.example.base.listener

interface RainbowKeyListener {
    fun onValueChange(oldValue: Any?, newValue: Any?)
}
