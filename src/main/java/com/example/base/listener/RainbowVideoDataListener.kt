/*
 * Receives nullable raw video bytes and a separate size count.
 */
package com.example.base.listener

interface RainbowVideoDataListener {
    fun onReceive(bytes: ByteArray?, size: Int)
}
