/*
 * Wraps a DJICodecManager: raw video bytes are forwarded to it, tagged with the camera stream
 * source index, and pausing or destroying tears the codec down. The status query always returns
 * UNKNOWN.
 */
package com.example.sdk.mediaManager

import dji.midware.usb.P3.UsbAccessoryService
import dji.sdk.codec.DJICodecManager

class RainbowVideoDecoder(videoDecoder: DJICodecManager) {

    var videoDecoder:DJICodecManager? = null
    init {
        this.videoDecoder = videoDecoder
    }

    fun setMediaFile(mediaFile: RainbowMediaFile) {

    }

    fun setFrame(frame: RainbowVideoFrame) {

    }

    fun setVideoData(bytes: ByteArray, size: Int) {
        videoDecoder?.sendDataToDecoder(bytes, size, UsbAccessoryService.VideoStreamSource.Camera.getIndex())
    }
    fun onResume() {

    }

    /**
     * The surface is cleaned before the codec is destroyed.
     */
    fun onPause() {
        videoDecoder?.cleanSurface()
        videoDecoder?.destroyCodec()
    }

    fun getDecoderStatus(): RainbowDecoderState {
        return RainbowDecoderState.UNKNOWN
    }

    fun videoDecoderDestroy() {
        videoDecoder?.destroyCodec()
    }

}
