/*
 * Delivers a nullable MediaFormat and ByteBuffer with the data size and frame dimensions.
 */
package com.example.base.listener

import android.media.MediaFormat
import java.nio.ByteBuffer

interface RainbowYuvDataCallback {
    fun onYuvDataReceived(mediaFormat: MediaFormat?, byteBuffer: ByteBuffer?, dataSize: Int, width: Int, height: Int)
}
