/*
 * Download events: start, Long progress and rate, data chunks with a position and end flag, a
 * success path, or failure.
 */
package com.example.base.listener

import com.example.base.dataModel.RainbowError

interface RainbowDownloadListener {
    fun onFailure(error: RainbowError?)

    fun onProgress(total: Long, current: Long)

    fun onRateUpdate(total: Long, current: Long, rate: Long)

    fun onRealtimeDataUpdate(data: ByteArray?, position: Long, isEnd: Boolean)

    fun onStart()

    fun onSuccess(path: String?)
}
