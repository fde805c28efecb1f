/*
 * Wraps the DJI SDK MediaManager of the camera that RainbowCamera currently returns, and converts
 * DJI media files, errors and enums into Rainbow types for callers. Every call looks up the media
 * manager again through a computed property, so most calls do nothing when no camera is present,
 * and results reach callers mainly through callbacks. The object keeps shared mutable state: the
 * last file-list state, the current file-list and video-data listeners, the registered playback
 * listeners and the chosen storage location, and SDK callbacks update it. Live video reaches a
 * caller only after addVideoDataListener and then registerLiveVideo.
 */
package com.example.sdk.mediaManager

import android.content.Context
import android.text.TextUtils
import android.view.SurfaceHolder

import com.example.base.dataModel.RainbowError
import com.example.base.dataModel.RainbowStorageLocation
import com.example.base.listener.RainbowCompletionCallback
import com.example.base.listener.RainbowCompletionCallbackWith
import com.example.base.listener.RainbowDownloadListener
import com.example.base.listener.RainbowVideoDataListener
import com.example.sdk.EnumUtil
import com.example.sdk.ObjectConvertUtils
import com.example.sdk.camera.RainbowCamera

import dji.common.camera.SettingsDefinitions
import dji.common.error.DJICameraError
import dji.common.error.DJIError
import dji.common.util.CommonCallbacks
import dji.midware.usb.P3.UsbAccessoryService
import dji.sdk.camera.VideoFeeder
import dji.sdk.codec.DJICodecManager
import dji.sdk.media.DownloadListener
import dji.sdk.media.FetchMediaTask
import dji.sdk.media.FetchMediaTaskContent
import dji.sdk.media.FetchMediaTaskScheduler
import dji.sdk.media.MediaFile
import dji.sdk.media.MediaManager

import java.io.File

object RainbowMediaManager {
    /**
     * Stays at internal storage until the storage callback set by updateStorageLocation fires;
     * pullMediaFileListFromCamera reads it for each refresh.
     */
    private var mStorageLocation =
        SettingsDefinitions.StorageLocation.INTERNAL_STORAGE
    /**
     * Within this object, only the listener built in addFileListStateListenerAddPullMediaFileList
     * writes it, and isBusy reads it.
     */
    var fileListState: MediaManager.FileListState =
        MediaManager.FileListState.UNKNOWN
    /**
     * Holds the most recently created listener so that it can be unregistered later.
     */
    var fileListStateListener: MediaManager.FileListStateListener? = null
    /**
     * Set by addVideoDataListener; registerLiveVideo attaches it to the primary feed.
     */
    var videoDataListener: VideoFeeder.VideoDataListener? = null
    /**
     * Records each playback listener that was actually registered, so removeVideoAllListener can
     * unregister them all.
     */
    private val videoPlaybackStateListeners = ArrayList<MediaManager.VideoPlaybackStateListener>()

    /**
     * Computed on every access rather than cached, so it follows whatever camera RainbowCamera
     * returns at that moment and is null when there is none.
     */
    private val mediaManager: MediaManager?
        get() {
            val camera = RainbowCamera.getCamera()
            return if (camera == null) null else camera.mediaManager
        }

    /**
     * Busy only while syncing or deleting; every other state, including UNKNOWN before any report,
     * counts as idle.
     */
    fun isBusy(): Boolean {
        return fileListState == MediaManager.FileListState.SYNCING || fileListState == MediaManager.FileListState.DELETING
    }

    fun isNull(): Boolean {
        return mediaManager == null
    }

    fun addFileListStateListenerAddPullMediaFileList(
        index: Int,
        count: Int,
        callbackWith: RainbowCompletionCallbackWith<Boolean>?
    ) {
        // Each call unregisters and replaces the stored listener, and removeFileListStateCallback
        // unregisters the one stored last.
        fileListStateListener?.let { listener ->
            mediaManager?.removeFileListStateCallback(listener)
        }
        // The callback fires once per reported state and returns true only for UP_TO_DATE, so a
        // sync yields onSuccess(false) for SYNCING and later onSuccess(true).
        fileListStateListener =
            MediaManager.FileListStateListener { state ->
                fileListState = state
                callbackWith?.onSuccess(state == MediaManager.FileListState.UP_TO_DATE)
            }
        // With no media manager the new listener is still stored but never registered.
        fileListStateListener?.let { listener ->
            mediaManager?.addUpdateFileListStateListener(listener)
        }
    }

    /**
     * The field is not cleared, so a second call unregisters the same listener again.
     */
    fun removeFileListStateCallback() {
        fileListStateListener?.let { listener ->
            mediaManager?.removeFileListStateCallback(listener)
        }
    }

    fun refreshFileListOfStorageLocation(
        storageLocation: RainbowStorageLocation,
        callback: RainbowCompletionCallback?
    ) {
        val mediaManager = mediaManager
        // When there is no media manager the callback is never invoked.
        mediaManager?.refreshFileListOfStorageLocation(
            EnumUtil.DJIENUM(storageLocation)
        ) { error -> callback?.onResult(ObjectConvertUtils.rainbowError(error)) }
    }

    fun getInternalStorageFileListSnapshot(): List<RainbowMediaFile> {
        // Returns an empty list, not null, when no camera is available.
        return getRainbowMediaFileList(mediaManager?.internalStorageFileListSnapshot)
    }

    fun getSDCardFileListSnapshot(): List<RainbowMediaFile> {
        return getRainbowMediaFileList(mediaManager?.sdCardFileListSnapshot)
    }

    /**
     * Forwards the camera's result unchanged.
     */
    fun setDownloadMode(callback: RainbowCompletionCallback?) {
        RainbowCamera.setDownloadMode(object : RainbowCompletionCallback {
            override fun onResult(error: RainbowError?) {
                callback?.onResult(error)
            }
        })
    }

    fun exitDownloadMode(callback: RainbowCompletionCallback?) {
        RainbowCamera.exitDownloadMode(object : RainbowCompletionCallback {
            override fun onResult(error: RainbowError?) {
                callback?.onResult(error)
            }
        })
    }

    /**
     * position is not sent to the SDK; on success it is echoed back so the caller can tell which
     * item's thumbnail is ready.
     */
    fun fetchThumbnail(
        mediaFile: RainbowMediaFile, position: Int,
        callback: RainbowCompletionCallbackWith<Int>
    ) {
        val scheduler: FetchMediaTaskScheduler? = mediaManager?.scheduler
        // The scheduler is resumed before the task is queued so that a suspended scheduler will
        // run it; the resume result is ignored.
        scheduler?.resume(null)
        scheduler?.moveTaskToNext(
            FetchMediaTask(mediaFile.mediaFile,
                FetchMediaTaskContent.THUMBNAIL
            ) { file, option, error ->
                if (error == null) {
                    callback.onSuccess(position)
                } else {
                    callback.onFailure(ObjectConvertUtils.rainbowError(error))
                }
            })
    }

    fun addVideoDataListener(callback: RainbowVideoDataListener) {
        // Only stores a wrapper, and each call replaces the previous one; no data flows until
        // registerLiveVideo attaches it.
        videoDataListener = VideoFeeder.VideoDataListener { videoBuffer, size ->
            callback.onReceive(
                videoBuffer,
                size
            )
        }
    }

    fun registerLiveVideo() {
        // Attaches only when a listener is stored, the primary feed exists and the feed does not
        // already hold this listener, so repeated calls do not register it twice.
        if (videoDataListener != null && if (VideoFeeder.getInstance().primaryVideoFeed == null) false else !VideoFeeder.getInstance().primaryVideoFeed.listeners.contains(videoDataListener)) {
            VideoFeeder.getInstance().primaryVideoFeed?.addVideoDataListener(videoDataListener!!)
        }
    }

    /**
     * Reports success at once without touching the SDK.
     */
    fun enableMedia(callback: RainbowCompletionCallback?) {
        callback?.onResult(null)
    }

    /**
     * Likewise reports success at once without touching the SDK.
     */
    fun disableMedia(callback: RainbowCompletionCallback?) {
        callback?.onResult(null)
    }

    fun stopVideo() {
        val mediaManager = mediaManager
        mediaManager?.stop(null)
    }

    fun exitMediaDownloading() {
        val mediaManager = mediaManager
        mediaManager?.exitMediaDownloading()
    }

    /**
     * A null source yields an empty list; otherwise each SDK file is wrapped one to one, in order.
     */
    private fun getRainbowMediaFileList(mediaFileList: List<MediaFile>?): List<RainbowMediaFile> {
        if (mediaFileList == null) return ArrayList()
        val rainbowMediaFileList =
            ArrayList<RainbowMediaFile>()
        for (mediaFile in mediaFileList) {
            rainbowMediaFileList.add(RainbowMediaFile(mediaFile))
        }
        return rainbowMediaFileList
    }

    private fun getMediaFileList(rainbowMediaFileList: List<RainbowMediaFile>): List<MediaFile> {
        val mediaFileList = ArrayList<MediaFile>()
        for (rainbowMediaFile in rainbowMediaFileList) {
            // Entries without an SDK file are skipped, so three inputs with one null mediaFile
            // produce two files.
            val mediaFile = rainbowMediaFile.mediaFile ?: continue
            mediaFileList.add(mediaFile)
        }
        return mediaFileList
    }

    fun addVideoPlayStateListener(callBack: RainbowVideoPlayStatusCallBack) {
        val mediaManager = mediaManager
        val listener = MediaManager.VideoPlaybackStateListener { videoPlaybackState ->
            callBack.onState(
                RainbowVideoPlayStatus(videoPlaybackState)
            )
        }
        // The listener is recorded and registered only when a media manager exists; otherwise the
        // callback is dropped.
        if (mediaManager != null) {
            videoPlaybackStateListeners.add(listener)
            mediaManager.addMediaUpdatedVideoPlaybackStateListener(listener)
        }
    }

    /**
     * Always UNKNOWN; the SDK is not queried.
     */
    val videoPlayState: RainbowVideoPlayState
        get() = RainbowVideoPlayState.UNKNOWN

    /**
     * False when no camera is available.
     */
    val isVideoPlaybackSupported: Boolean
        get() = mediaManager?.isVideoPlaybackSupported() ?: false

    fun fetchPreview(mediaFile: RainbowMediaFile, callback: RainbowCompletionCallback?) {
        val scheduler: FetchMediaTaskScheduler? = mediaManager?.scheduler
        scheduler?.resume(null)
        // Even on success the error is passed through ObjectConvertUtils, so the callback gets
        // whatever that conversion returns.
        val taskCallback =
            FetchMediaTask.Callback { _, _, error -> callback?.onResult(ObjectConvertUtils.rainbowError(error)) }
        scheduler?.moveTaskToNext(
            FetchMediaTask(
                mediaFile.mediaFile,
                FetchMediaTaskContent.PREVIEW,
                taskCallback
            )
        )
    }

    fun fetchFileData(path: String, mediaFile: RainbowMediaFile, listener: RainbowDownloadListener?) {
        // The name is stripped of its extension, so "DJI_0001.MP4" is saved as "DJI_0001"; a null
        // fileName passes null.
        val filename = mediaFile.fileName?.let { getFileNameNoEx(it) }
        // Without an SDK file, nothing runs and the listener is never called; otherwise each SDK
        // event is forwarded, with failures converted to RainbowError.
        mediaFile.mediaFile?.fetchFileData(
            File(path),
            filename,
            object : DownloadListener<String> {
                override fun onSuccess(s: String?) {
                    listener?.onSuccess(s)
                }

                override fun onRateUpdate(
                    total: Long,
                    current: Long,
                    persize: Long
                ) {
                    listener?.onRateUpdate(total, current, persize)
                }

                override fun onRealtimeDataUpdate(
                    bytes: ByteArray?,
                    size: Long,
                    last: Boolean
                ) {
                    listener?.onRealtimeDataUpdate(bytes, size, last)
                }

                override fun onProgress(total: Long, current: Long) {
                    listener?.onProgress(total, current)
                }

                override fun onStart() {
                    listener?.onStart()
                }

                override fun onFailure(djiError: DJIError?) {
                    listener?.onFailure(ObjectConvertUtils.rainbowError(djiError))
                }
            }
        )
    }

    private fun getFileNameNoEx(filename: String): String {
        if (!TextUtils.isEmpty(filename)) {
            // The last dot is used, so "a.b.jpg" gives "a.b", a name without a dot is returned
            // unchanged, and ".hidden" gives an empty string.
            val dot = filename.lastIndexOf('.')
            if (dot > -1 && dot < filename.length) {
                return filename.substring(0, dot)
            }
        }
        return filename
    }

    fun pullMediaFileListFromCamera(
        max: Int,
        current: Int,
        callback: RainbowCompletionCallbackWith<Boolean>
    ) {
        val mediaManager = mediaManager
        // Refreshes whichever location updateStorageLocation last chose; success is reported as
        // true.
        mediaManager?.refreshFileListOfStorageLocation(
            mStorageLocation
        ) { error ->
            if (error == null) {
                callback.onSuccess(true)
            } else {
                callback.onFailure(ObjectConvertUtils.rainbowError(error))
            }
        }
    }

    fun resumeScheduler(callback: RainbowCompletionCallback?) {
        val scheduler = mediaManager?.scheduler
        if (scheduler != null) {
            // Resumes only a SUSPENDED scheduler; in any other state the callback is never called,
            // while a missing scheduler is reported as success with null.
            if (scheduler.state === FetchMediaTaskScheduler.FetchMediaTaskSchedulerState.SUSPENDED) {
                scheduler.resume { djiError -> callback?.onResult(ObjectConvertUtils.rainbowError(djiError)) }
            }
        } else {
            callback?.onResult(null)
        }
    }

    fun stopPullMediaFileListFromCamera() {
        val mediaManager = mediaManager
        // The stop result is ignored.
        mediaManager?.stop { error -> }
    }

    fun playVideo(
        mMediaFile: RainbowMediaFile,
        callback: RainbowVideoFrameListener
    ) {
        // Only errors reach the callback; a successful start produces no call here.
        mMediaFile.mediaFile?.let { file ->
            mediaManager?.playVideoMediaFile(
                file
            ) { error -> if (error != null) callback.onFailure(ObjectConvertUtils.rainbowError(error)) }
        }
    }

    fun stop() {
        mediaManager?.stop(null)
    }

    /**
     * Resume playing a video file.
     * @param callback Callback called when the process completed
     */
    fun resumeVideo(callback: RainbowCompletionCallback) {
        val mediaManager = mediaManager
        mediaManager?.resume { e ->
            if (e == null) {
                callback.onResult(null)
            } else {
                callback.onResult(ObjectConvertUtils.rainbowError(e))
            }
        }
    }

    /**
     * Pause playing a video file.
     * @param callback Callback called when the process completed
     */
    fun pauseVideo(callback: RainbowCompletionCallback) {
        val mediaManager = mediaManager
        mediaManager?.pause { e ->
            if (e == null) {
                callback.onResult(null)
            } else {
                callback.onResult(ObjectConvertUtils.rainbowError(e))
            }
        }
    }

    /**
     * Jump to specified time in a being played video file.
     * @param position the position to move to
     * @param callback Callback called when the process completed
     */
    fun seekVideo(position: Int, callback: RainbowCompletionCallback) {
        val mediaManager = mediaManager
        // The integer position is passed as a float, so 12 becomes 12.0f.
        mediaManager?.moveToPosition(position.toFloat()) { e ->
            if (e == null) {
                callback.onResult(null)
            } else {
                callback.onResult(ObjectConvertUtils.rainbowError(e))
            }
        }
    }

    fun deleteRainbowMediaFiles(
        mediaFileList: List<RainbowMediaFile>,
        callback: RainbowCompletionCallback
    ) {
        val mediaFiles =
            getMediaFileList(mediaFileList)
        val mediaManager = mediaManager
        // The elvis branch runs when the safe call yields null, that is, with no media manager. On
        // completion a camera error takes precedence; otherwise two returned files give "2 files
        // failed to delete".
        mediaManager?.deleteFiles(
            mediaFiles,
            object :
                CommonCallbacks.CompletionCallbackWithTwoParam<List<MediaFile>, DJICameraError> {
                // Completion reports the camera's error, or the files it could not delete.
                override fun onSuccess(s: List<MediaFile>?, djiError: DJICameraError?) {
                    if (djiError != null) {
                        callback.onResult(ObjectConvertUtils.rainbowError(djiError))
                    } else if (!s.isNullOrEmpty()) {
                        callback.onResult(RainbowError("", "${s.size} files failed to delete"))
                    } else {
                        callback.onResult(null)
                    }
                }

                override fun onFailure(error: DJIError?) {
                    callback.onResult(ObjectConvertUtils.rainbowError(error))
                }
            }) ?: callback.onResult(RainbowError("", "MediaManager is null"))
    }

    fun createVideoDecoder(
        context: Context,
        surfaceHolder: SurfaceHolder,
        width: Int,
        height: Int
    ): RainbowVideoDecoder {
        // The decoder renders onto the given surface and is bound to the camera video stream
        // source.
        val djiCodecManager = DJICodecManager(context, surfaceHolder, width, height, UsbAccessoryService.VideoStreamSource.Camera)
        return RainbowVideoDecoder(djiCodecManager)
    }

    fun removeVideoAllListener() {
        val mediaManager = mediaManager
        // The list is cleared even with no media manager, so in that case the listeners are
        // forgotten without being unregistered.
        for (listener in videoPlaybackStateListeners) {
            mediaManager?.removeMediaUpdatedVideoPlaybackStateListener(listener)
        }
        videoPlaybackStateListeners.clear()
    }

    fun releaseMediaManager() {
        val mediaManager = mediaManager
        // Drops every queued scheduler task, the same action as removeSchedulerAllTasks.
        mediaManager?.getScheduler()?.removeAllTasks()
    }

    fun removeSchedulerAllTasks() {
        val mediaManager = mediaManager
        mediaManager?.getScheduler()?.removeAllTasks()
    }

    /**
     * Switches to the SD card when one is inserted, otherwise to internal storage.
     */
    fun updateStorageLocation() {
        // Only registers a callback; the location changes later, each time the camera reports
        // storage state, and not at call time.
        if (RainbowCamera.getCamera() == null) return
        RainbowCamera.getCamera()?.setStorageStateCallBack { storageState ->
            if (storageState.isInserted) {
                mStorageLocation = SettingsDefinitions.StorageLocation.SDCARD
                RainbowCamera.getCamera()?.setStorageLocation(mStorageLocation, null)
            } else {
                mStorageLocation = SettingsDefinitions.StorageLocation.INTERNAL_STORAGE
                RainbowCamera.getCamera()?.setStorageLocation(mStorageLocation, null)
            }
        }
    }
}
