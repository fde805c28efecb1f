/*
 * Callbacks for queued video frames or failures, both nullable.
 */
package com.example.sdk.mediaManager

import com.example.base.dataModel.RainbowError

interface RainbowVideoFrameListener {

    fun queueInFrame(frame: RainbowVideoFrame?)
    fun onFailure(error: RainbowError?)
}
