/*
 * A generic update callback that passes one value of type T.
 */
package com.example.base.listener

interface RainbowUpdateCallback<T> {
    fun onUpdate(t: T)
}
