/*
 * Listener that receives each RainbowVideoPlayStatus through onState.
 */
package com.example.sdk.mediaManager

interface RainbowVideoPlayStatusCallBack {
    fun onState(state: RainbowVideoPlayStatus)
}
