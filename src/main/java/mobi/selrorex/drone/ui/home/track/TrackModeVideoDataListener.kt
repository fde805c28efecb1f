/*
 * Forwards every raw video buffer and its size from the video feed to the shared stream decoder
 * for parsing.
 */
package mobi.selrorex.drone.ui.home.track

import dji.sdk.camera.VideoFeeder

import mobi.selrorex.drone.decodec.DJIVideoStreamDecoder

internal object TrackModeVideoDataListener : VideoFeeder.VideoDataListener {
    override fun onReceive(bytes: ByteArray?, size: Int) {
        DJIVideoStreamDecoder.getInstance().parse(bytes, size)
    }
}
