/*
 * Native helper calls, each returning Boolean; setDataListener registers a NativeDataListener for
 * output.
 */
package com.example.base.listener

interface NativeHelperListener {
    fun init(): Boolean

    fun parse(bytes: ByteArray, size: Int): Boolean
    fun release(isConnect:Boolean): Boolean
    fun setDataListener(listener: NativeDataListener)

}
