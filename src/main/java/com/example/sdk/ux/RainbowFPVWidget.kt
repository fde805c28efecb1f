/*
 * Extends the DJI FPV video widget with video size queries, a save-and-restore of the video
 * source, bitmap capture through callbacks, and a refresh hook for subclasses. onSourceRefresh
 * runs after every surface texture size change. It also runs when updateWidget receives the key
 * whose text is "Camera/0/Mode", and that key is then not passed to the superclass. A restore
 * happens only when saveVideoSource is called before setVideoSource.
 */
package com.example.sdk.ux

import android.content.Context
import android.graphics.SurfaceTexture
import android.text.TextUtils
import android.util.AttributeSet

import dji.keysdk.DJIKey
import dji.sdk.codec.DJICodecManager
import dji.ux.widget.FPVWidget

import unnamed.CameraStateInfo
import unnamed.DataCallback

abstract class RainbowFPVWidget @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FPVWidget(context, attrs, defStyleAttr) {

    // Holds the source stored by saveVideoSource until setVideoSource consumes it; null means
    // there is nothing to restore.
    private var savedVideoSource: VideoSource? = null

    init {
        setSourceCameraNameVisibility(false)
    }

    fun getVideoHeight(): Int? {
        // Both size getters return null while no codec manager exists, so callers must handle an
        // unknown size.
        return if (codecManager != null) (codecManager as DJICodecManager).videoHeight else null
    }

    fun getVideoWidth(): Int? {
        return if (codecManager != null) (codecManager as DJICodecManager).videoWidth else null
    }

    fun setSurfaceViewZOrderOnTop(onTop: Boolean) {
    }

    fun setSurfaceViewZOrderMediaOverlay(isMediaOverlay: Boolean) {
    }

    fun saveVideoSource() {
        savedVideoSource = videoSource
    }

    // restores the source stored by saveVideoSource(), if any
    fun setVideoSource(callback: () -> Unit) {
        // The saved value is cleared once applied, so a second call without a new save only runs
        // the callback.
        savedVideoSource?.let {
            videoSource = it
            savedVideoSource = null
        }
        // The callback runs synchronously, whether or not a source was restored.
        callback()
    }

    fun getBitmapAsync(callback: DataCallback?) {
        // The bitmap is taken on the calling thread and delivered before this returns; with a null
        // callback the safe call skips the capture entirely.
        callback?.onSuccess(super.getBitmap())
    }
    fun getSizedBitmapAsync(width: Int, height: Int, callback: DataCallback?) {
        callback?.onSuccess(super.getBitmap(width, height))
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        // Passes the widget's own surface texture rather than the parameter; the !! throws if
        // getSurfaceTexture returns null.
        super.onSurfaceTextureSizeChanged(getSurfaceTexture()!!, width, height)
        onSourceRefresh()
    }

    open fun onSourceRefresh() {}

    override fun updateWidget(key: DJIKey?) {
        // For example, a key whose text is "Camera/0/Mode" triggers onSourceRefresh, while a null
        // key or any other key goes to super.updateWidget.
        if (key != null && TextUtils.equals(key.toString(), "Camera/0/Mode")) {
            onSourceRefresh()
        } else {
            super.updateWidget(key)
        }
    }

    open fun onCameraStateChanged(cameraState: CameraStateInfo?) {
    }

}
