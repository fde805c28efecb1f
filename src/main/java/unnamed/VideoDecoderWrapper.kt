/*
 * Holds a DJICodecManager made by MediaFileController.createVideoDecoder and feeds it raw frames
 * tagged with the Camera stream index. releaseDecoder cleans the surface before destroying the
 * codec, while stopDecoder only destroys it.
 */
package unnamed

import com.example.sdk.mediaManager.RainbowDecoderState
import dji.midware.usb.P3.UsbAccessoryService
import dji.sdk.codec.DJICodecManager

class VideoDecoderWrapper(videoDecoder: DJICodecManager) {
    private var decoderManager: DJICodecManager? = videoDecoder

    fun startDecoding() {}

    fun stopDecoder() {
        decoderManager?.destroyCodec()
    }

    fun feedVideoData(bytes: ByteArray, size: Int) {
        decoderManager?.sendDataToDecoder(bytes, size, UsbAccessoryService.VideoStreamSource.Camera.index)
    }

    fun releaseDecoder() {
        decoderManager?.cleanSurface()
        decoderManager?.destroyCodec()
    }

    fun prepareFile(mediaFile: MediaItem) {}

    fun getDecoderState(): RainbowDecoderState {
        return RainbowDecoderState.UNKNOWN
    }
}
