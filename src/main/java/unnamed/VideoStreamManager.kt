/*
 * Process-wide holder for at most one DJICodecManager and one video data listener.
 * setVideoDataCallback builds the listener around a RawDataListener, and it must run before
 * addVideoListener, which registers that listener on the primary feed. releaseVideoListener
 * destroys the codec, unregisters and clears the listener, and removes the session data callback.
 * Frames reach the decoder only through sendDataToDecoder, and only while a codec exists.
 */
package unnamed

import android.content.Context
import android.graphics.SurfaceTexture
import dji.sdk.camera.VideoFeeder
import dji.sdk.camera.VideoFeeder.VideoDataListener
import dji.sdk.codec.DJICodecManager
import java.util.LinkedList

object VideoStreamManager {

    private var codecManager: DJICodecManager? = null
    private var videoDataListener: VideoDataListener? = null

    /**
     * A null callback means frames are received and dropped.
     */
    private fun dispatchVideoData(callback: RawDataListener?, videoBuffer: ByteArray?, size: Int) {
        callback?.onReceive(videoBuffer, size)
    }

    /**
     * Does nothing if no callback was set since the last release.
     */
    fun addVideoListener() {
        if (videoDataListener != null) {
            getVideoFeeder()?.primaryVideoFeed?.addVideoDataListener(videoDataListener!!)
        }
    }

    fun releaseVideoListener() {
        // Destroying and clearing this lets the next initCodecManager build a decoder for a new
        // surface.
        codecManager?.destroyCodec()
        codecManager = null
        if (videoDataListener != null) {
            getVideoFeeder()?.primaryVideoFeed?.removeVideoDataListener(videoDataListener)
            videoDataListener = null
        }
        SessionManager.getInstance().setDataCallback(null)
    }

    fun isCodecManagerNull(): Boolean {
        return codecManager == null
    }

    /**
     * Builds a decoder only when none exists. A later call with another surface or size is ignored
     * until releaseVideoListener clears it.
     */
    fun initCodecManager(context: Context, surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        if(codecManager == null) {
            codecManager = DJICodecManager(
                context,
                surfaceTexture,
                width,
                height
            )
        }

    }

    /**
     * Replaces the stored listener; one already added to a feed is not removed here.
     */
    fun setVideoDataCallback(callback: RawDataListener?) {
        videoDataListener = VideoDataListener { videoBuffer: ByteArray?, i: Int ->
            dispatchVideoData(
                callback,
                videoBuffer,
                i
            )
        }
    }

    fun getVideoFeeder(): VideoFeeder {
        return VideoFeeder.getInstance()
    }

    fun getSessionManager(): SessionManager {
        return SessionManager.getInstance()
    }

    /**
     * The listeners are first copied into a LinkedList, so removing them does not change the
     * collection being iterated. Every listener on the primary feed is removed, not just the one
     * stored here.
     */
    fun removeAllVideoListeners() {
        val videoDataListeners = VideoFeeder.getInstance().primaryVideoFeed.listeners
        val l = LinkedList<VideoDataListener>()
        for (videoDataListener in videoDataListeners) {
            l.add(videoDataListener)
        }
        for (videoDataListener in l) {
            VideoFeeder.getInstance().primaryVideoFeed.removeVideoDataListener(videoDataListener)
        }
    }

    /**
     * Takes the stored listener off the transcoded feed but keeps the reference, so
     * addVideoListener can still use it.
     */
    fun removeTranscodedListener() {
        if (videoDataListener != null) {
            getVideoFeeder()?.provideTranscodedVideoFeed()?.removeVideoDataListener(
                videoDataListener
            )
        }
    }

    fun clearSessionCallback() {
        getSessionManager()?.setSessionCallback(null)
    }

    /**
     * Data sent before initCodecManager or after releaseVideoListener is dropped.
     */
    fun sendDataToDecoder(videoBuffer: ByteArray, size: Int) {
        codecManager?.sendDataToDecoder(videoBuffer, size)
    }


    fun startVideoSession() {
        getSessionManager()?.startSession()
    }
}
