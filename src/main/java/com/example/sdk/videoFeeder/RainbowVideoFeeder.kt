/*
 * Wraps the DJI video pipeline in one singleton. Stream bytes from the primary or transcoded feed
 * reach the caller through a single wrapper listener. The caller can pass those bytes either to a
 * DJICodecManager drawing onto a SurfaceTexture or to DJIVideoStreamDecoder, which parses them and
 * reports YUV frames. The wrapper and the codec manager are held between calls.
 * createVideoDataListener must run before the add and remove methods, because those do nothing
 * while no wrapper exists.
 */
package com.example.sdk.videoFeeder

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaFormat
import com.example.base.listener.NativeHelperListener
import com.example.base.listener.RainbowVideoDataListener
import com.example.base.listener.RainbowYuvDataCallback
import mobi.selrorex.drone.decodec.DJIVideoStreamDecoder
import dji.sdk.camera.VideoFeeder
import dji.sdk.codec.DJICodecManager
import java.nio.ByteBuffer
import java.util.LinkedList

object RainbowVideoFeeder {
    /**
     * Set only by createCodecManager and reset by clear; while null, sendDataToDecoder silently
     * drops data.
     */
    private var codecManager: DJICodecManager? = null
    /**
     * Replacing this wrapper through createVideoDataListener does not detach an earlier wrapper
     * that was already added to a feed.
     */
    private var videoDataListener: VideoFeeder.VideoDataListener? = null

    private fun getVideFeeder(): VideoFeeder? {
        val videoFeeder = VideoFeeder.getInstance()
        return videoFeeder
    }
    private fun getVideStreamDecoder(): DJIVideoStreamDecoder? {
        return DJIVideoStreamDecoder.getInstance()
    }

    /**
     * A null listener still produces a wrapper, and that wrapper ignores every packet it receives.
     */
    fun createVideoDataListener(listener: RainbowVideoDataListener?) {
        this.videoDataListener = VideoFeeder.VideoDataListener { bytes, size ->
            listener?.onReceive(bytes, size)
        }
    }

    fun addPrimaryVideoDataListener() {
        videoDataListener?.let {
            getVideFeeder()?.primaryVideoFeed?.addVideoDataListener(it)
        }
    }

    fun addTranscodedVideoDataListener() {
        videoDataListener?.let {
            getVideFeeder()?.provideTranscodedVideoFeed()?.addVideoDataListener(it)
        }
    }

    /**
     * Removes every listener on the primary feed, including ones not added through this object,
     * not just the stored wrapper.
     */
    fun removePrimaryVideoDataListeners() {
        // copy the listeners first so the feed's set is not modified while iterating it
        val listeners = VideoFeeder.getInstance().primaryVideoFeed.listeners
        val originalListeners: MutableList<VideoFeeder.VideoDataListener> = LinkedList()
        for (listener in listeners) {
            originalListeners.add(listener)
        }
        for (listener in originalListeners) {
            VideoFeeder.getInstance().primaryVideoFeed.removeVideoDataListener(listener)
        }
    }

    /**
     * Touches only the transcoded feed; clear does not remove the wrapper from this feed.
     */
    fun removeTranscodedVideoDataListener() {
        videoDataListener?.let {
            getVideFeeder()?.provideTranscodedVideoFeed()?.removeVideoDataListener(it)
        }
    }

    fun codecManagerIsNull(): Boolean {
        return (codecManager == null)
    }

    /**
     * Ignored while a manager already exists, so a new surface or size only takes effect after
     * clear.
     */
    fun createCodecManager(context: Context, surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        if (codecManager == null) {
            codecManager = DJICodecManager(context, surfaceTexture, width, height)
        }
    }

    fun sendDataToDecoder(videoBuffer: ByteArray, size: Int) {
        codecManager?.sendDataToDecoder(videoBuffer, size)
    }

    fun initVideoStreamDecoder(context: Context) {
        // init is called before resume, with the second argument passed as null.
        DJIVideoStreamDecoder.getInstance().init(context, null)
        DJIVideoStreamDecoder.getInstance().resume();
    }

    fun setNativeHelperListener(listener: NativeHelperListener?) {
        listener?.let {
            DJIVideoStreamDecoder.getInstance().setNativeHelperListener(it)
        }
    }

    fun parseVideoStreamDecoder(videoBuffer: ByteArray, size: Int) {
        DJIVideoStreamDecoder.getInstance().parse(videoBuffer, size)
    }

    fun stopVideoStreamDecoder() {
        getVideStreamDecoder()?.stop()
    }

    /**
     * A null callback still installs a decoder listener that drops each frame;
     * removeYuvDataListener passes null to detach it.
     */
    fun setYuvDataListener(callback: RainbowYuvDataCallback?) {
        getVideStreamDecoder()?.setYuvDataListener { format, buf, offset, size, timestampUS ->
            callback?.onYuvDataReceived(format, buf, offset, size, timestampUS)
        }
    }

    fun removeYuvDataListener() {
        getVideStreamDecoder()?.setYuvDataListener(null)
    }

    /**
     * The codec is destroyed before the reference is nulled, so codecManagerIsNull reports true
     * afterwards. The wrapper is removed only from the primary feed. The YUV listener and the
     * decoder's stop are left untouched here.
     */
    fun clear() {
        codecManager?.destroyCodec()
        codecManager = null
        videoDataListener?.let {
            getVideFeeder()?.primaryVideoFeed?.removeVideoDataListener(it)
            videoDataListener = null
        }
        DJIVideoStreamDecoder.getInstance().setNativeHelperListener(null)
    }

    fun isNull(): Boolean {
        return getVideFeeder() == null
    }
}
