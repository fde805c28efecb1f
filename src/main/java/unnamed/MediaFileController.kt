/*
 * Drives the camera's MediaManager: file-list refreshes, thumbnail and preview fetches, downloads,
 * deletion, and remote video playback with its live frame feed. All state lives in this singleton.
 * That includes the storage location read by the next refresh, the refresh-in-progress flag and
 * the callbacks waiting on it, the registered file-list and playback listeners, and the frame
 * listener. A file-list request queues its callback and starts at most one refresh, and
 * onFileListRefreshed hands that one outcome to every queued callback at once. initMediaManager
 * and resetCamera move the camera into and out of playback mode, and resetState tears the rest
 * down.
 */
package unnamed

import android.content.Context
import android.view.SurfaceHolder
import com.example.base.dataModel.RainbowStorageLocation
import com.example.sdk.mediaManager.RainbowVideoPlayState
import dji.common.camera.SettingsDefinitions.StorageLocation
import dji.common.error.DJICameraError
import dji.common.error.DJIError
import dji.common.util.CommonCallbacks
import dji.midware.usb.P3.UsbAccessoryService
import dji.sdk.camera.VideoFeeder
import dji.sdk.codec.DJICodecManager
import dji.sdk.media.DownloadListener
import dji.sdk.media.FetchMediaTask
import dji.sdk.media.FetchMediaTask.Callback
import dji.sdk.media.FetchMediaTaskContent
import dji.sdk.media.FetchMediaTaskScheduler
import dji.sdk.media.MediaFile
import dji.sdk.media.MediaManager
import dji.sdk.media.MediaManager.FileListState
import dji.sdk.media.MediaManager.FileListStateListener
import dji.sdk.media.MediaManager.VideoPlaybackState
import java.io.File
import java.util.concurrent.ConcurrentLinkedQueue

// MediaManager 유틸 object
object MediaFileController {
    /**
     * Holds the last state reported by any registered file-list listener, and isBusy reads it. It
     * stays UNKNOWN until a listener fires.
     */
    private var fileListState = MediaManager.FileListState.UNKNOWN
    /**
     * Holds the listeners this object added. onFileListStateChanged ignores events from any
     * listener that is no longer here.
     */
    private val fileListStateListeners = ConcurrentLinkedQueue<FileListStateListener>()
    /**
     * The next refresh reads this location. refreshFileListAt switches it only for the length of
     * one refresh.
     */
    private var storageLocation = StorageLocation.INTERNAL_STORAGE

    /**
     * Becomes true once any refresh finishes, whether it succeeded or failed, and nothing here
     * sets it back.
     */
    var isFileListLoaded = false
        private set
    /**
     * Stops a second refresh from starting while one runs. Cleared by onFileListRefreshed and by
     * resetState.
     */
    private var refreshInProgress = false

    /**
     * Callbacks waiting for the running or next refresh. Every access takes a lock on this list,
     * and the whole list is emptied when results are delivered.
     */
    private val pendingCallbacks = mutableListOf<MappingCallback<Any>>()

    private var pendingPreview: Boolean = false
    /**
     * Kept so clearPlaybackStateListener can unregister exactly the listeners that were added.
     */
    private val playbackStateListeners = ArrayList<MediaManager.VideoPlaybackStateListener>()
    /**
     * Built by setVideoDataCallback and put on the primary video feed by
     * reattachVideoDataListener.
     */
    private var videoDataListener: VideoFeeder.VideoDataListener? = null

    /**
     * This is null whenever CameraController has no camera. Most methods below then do nothing and
     * call no callback.
     */
    fun getMediaManager(): MediaManager? =
        CameraController.getCamera()?.mediaManager

    fun isManagerNull(): Boolean = getMediaManager() == null
    fun isVideoPlaybackSupported(): Boolean =
        getMediaManager()?.isVideoPlaybackSupported ?: false
    fun isBusy(): Boolean =
        fileListState == FileListState.SYNCING || fileListState == FileListState.DELETING

    fun getPlayState(): RainbowVideoPlayState =
        RainbowVideoPlayState.UNKNOWN

    fun getSdCardFileList(): List<MediaItem> =
        getMediaManager()?.sdCardFileListSnapshot.toMediaFileWrappers()

    fun getInternalFileList(): List<MediaItem> =
        getMediaManager()?.internalStorageFileListSnapshot.toMediaFileWrappers()

    /**
     * A null snapshot becomes an empty list, so callers never receive null.
     */
    fun List<MediaFile>?.toMediaFileWrappers(): List<MediaItem> =
        this?.map { MediaItem(it) } ?: ArrayList()

    /**
     * Adds the stored frame listener only when one was set, the feed exists and the feed does not
     * already hold it. Repeated calls therefore never register it twice.
     */
    fun reattachVideoDataListener() {
        if (
            videoDataListener != null &&
            VideoFeeder.getInstance().primaryVideoFeed != null &&
            !VideoFeeder.getInstance().primaryVideoFeed.listeners.contains(videoDataListener)
        ) {
            VideoFeeder.getInstance().primaryVideoFeed?.addVideoDataListener(videoDataListener!!)
        }
    }

    fun setVideoDataCallback(callback: RawDataListener) {
        // This only stores the listener. Frames start arriving once reattachVideoDataListener puts
        // it on the feed.
        videoDataListener = object : VideoFeeder.VideoDataListener {
            override fun onReceive(videoBuffer: ByteArray, size: Int) {
                callback?.onReceive(videoBuffer, size)
            }
        }
    }

    /**
     * The flag is cleared first so a later requestFileList can start a refresh. After that the
     * camera leaves playback, listeners are dropped, downloading ends, the fetch queue is emptied
     * and playback stops.
     */
    fun resetState() {
        refreshInProgress = false
        resetCamera(null)
        completeCallback(null)
        clearPlaybackStateListener()
        clearFileListCallbacks()
        exitDownloading()
        abortFetchTasks()
        stopPlaybackWithCallback()
    }

    fun abortFetchTasks() {
        val scheduler = getMediaManager()?.scheduler
        scheduler?.removeAllTasks()
    }

    fun clearFetchTasks() {
        val scheduler = getMediaManager()?.scheduler
        scheduler?.removeAllTasks()
    }

    fun clearPlaybackStateListener() {
        // Each listener is removed from the manager, and the list is then emptied even when no
        // manager exists.
        for (listener in playbackStateListeners) {
            getMediaManager()?.removeMediaUpdatedVideoPlaybackStateListener(listener)
        }
        playbackStateListeners.clear()
    }

    private fun onPlaybackStateChanged(state: VideoPlaybackState) {
    }

    fun clearFileListCallbacks() {
        // With no manager the queue is left untouched, so its listeners can still be removed
        // later.
        getMediaManager()?.let { manager ->
            for (listener in fileListStateListeners) {
                manager.removeFileListStateCallback(listener)
            }
            fileListStateListeners.clear()
        }
    }

    fun exitDownloading() {
        getMediaManager()?.exitMediaDownloading()
    }

    fun resetCamera(cb: ResultCallback?) {
        // The caller's callback receives CameraController's error unchanged, and a null cb is
        // allowed.
        CameraController.exitPlayback(object : ResultCallback {
            override fun onResult(errorInfo: ErrorInfo?) {
                cb?.onResult(errorInfo)
            }
        })
    }

    fun completeCallback(callback: ResultCallback?) {
        if (callback != null) {
            callback.onResult(null)
        }
    }

    fun notifyComplete(callback: ResultCallback?) {
        if (callback != null) {
            callback.onResult(null)
        }
    }

    fun initMediaManager(cb: ResultCallback?) {
        CameraController.enterPlayback(object : ResultCallback {
            override fun onResult(errorInfo: ErrorInfo?) {
                if (cb != null) cb.onResult(errorInfo)
            }
        })
    }

    fun setPendingPreview(preview: Boolean) {
        pendingPreview = preview
    }

    fun applyStorageLocation(useInternalStorage: Boolean) {
        // Without a camera, the stored location stays as it was.
        CameraController.getCamera() ?: return
        if (useInternalStorage) {
            storageLocation = StorageLocation.INTERNAL_STORAGE
        } else {
            storageLocation = StorageLocation.SDCARD
        }
    }

    fun addFileListStateListener(forceAll: Boolean, offset: Int, count: Int, callback: MappingCallback<Any>?) {
        // lateinit lets the lambda pass the listener itself to onFileListStateChanged, which
        // ignores it once it is no longer registered.
        lateinit var listener: FileListStateListener
        listener = FileListStateListener { state ->
            onFileListStateChanged(listener, callback, forceAll, state)
        }
        // Recorded even when there is no manager, so clearFileListCallbacks can still find it.
        fileListStateListeners.add(listener)
        getMediaManager()?.addUpdateFileListStateListener(listener)
    }

    fun addPlaybackStateListener(callBack: DecoderStateListener) {
        val listener = MediaManager.VideoPlaybackStateListener { state ->
            onPlaybackStateUpdate(callBack, state)
        }
        // Recorded only when the manager exists, so the list holds only listeners that were really
        // added.
        getMediaManager()?.let { manager ->
            playbackStateListeners.add(listener)
            manager.addMediaUpdatedVideoPlaybackStateListener(listener)
        }
    }

    private fun onPlaybackStateUpdate(listener: DecoderStateListener?, state: VideoPlaybackState) {
        listener?.onDecoderState(VideoPlaybackStateHolder(state))
    }

    /**
     * Only a deleteAfterFetch request queues its callback. With false, the refresh still runs but
     * this caller is never told the result.
     */
    fun requestFileList(offset: Int, count: Int, deleteAfterFetch: Boolean, callback: MappingCallback<Any>) {
        if (deleteAfterFetch) {
            synchronized(pendingCallbacks) {
                pendingCallbacks.add(callback)
            }
        }
        // A running refresh will answer every queued callback, so no second refresh starts. For
        // example, two calls made during one refresh both get that refresh's single result.
        if (refreshInProgress) return

        val manager = getMediaManager()
        if (manager == null) {
            // This fails every queued callback, including ones queued by earlier calls.
            notifyFileListCallbacks(
                false,
                ErrorInfo("", "MediaManager is null")
            )
            return
        }
        refreshInProgress = true
        // storageLocation is read at this point, so a later change affects only the next refresh.
        manager.refreshFileListOfStorageLocation(storageLocation) { error ->
            onFileListRefreshed(error)
        }
    }

    fun setStorageLocation(location: StorageLocation) {
        storageLocation = location
    }

    fun notifyFileListCallbacks(success: Boolean, errorInfo: ErrorInfo?) {
        val callbacks: List<MappingCallback<Any>>
        // The list is copied and cleared under the lock, and the callbacks run outside it. A
        // callback that queues a new request, as refreshFileListAt does, lands in the fresh list
        // and is not run in this pass.
        synchronized(pendingCallbacks) {
            callbacks = pendingCallbacks.toList()
            pendingCallbacks.clear()
        }
        for (callback in callbacks) {
            if (success) {
                // Success always passes true.
                callback.onSuccess(true)
            } else {
                callback.onError(errorInfo)
            }
        }
    }

    /**
     * Switches storageLocation only for this refresh and restores it on both success and failure.
     * If the location cannot be converted (null), the current one is used. A refresh already
     * running is waited for first, as it would answer for the old storage.
     */
    fun refreshFileListAt(storageLocation: RainbowStorageLocation, callback: ResultCallback?) {
        // The queued callback re-enters on either outcome, and by then refreshInProgress is
        // already false.
        if (refreshInProgress) {
            requestFileList(-1, 100, true, object : MappingCallback<Any> {
                override fun onSuccess(value: Any) {
                    refreshFileListAt(storageLocation, callback)
                }

                override fun onError(error: ErrorInfo?) {
                    refreshFileListAt(storageLocation, callback)
                }
            })
            return
        }
        val saveStorageLocation = this.storageLocation
        // Example: if the conversion gives SDCARD while INTERNAL_STORAGE is set, the refresh below
        // reads SDCARD, and INTERNAL_STORAGE is put back when it ends.
        val djiLocation = EnumConverter.toDjiStorageLocation(storageLocation)
        if (djiLocation != null) {
            this.storageLocation = djiLocation
        }

        requestFileList(-1, 100, true, object : MappingCallback<Any> {
            override fun onSuccess(value: Any) {
                // notifyFileListCallbacks passes true here, so the cast holds for callbacks
                // reached through it.
                onStorageRestored(value as Boolean)
            }

            override fun onError(error: ErrorInfo?) {
                setStorageLocation(saveStorageLocation)
                callback?.onResult(error)
            }

            private fun onStorageRestored(success: Boolean) {
                setStorageLocation(saveStorageLocation)
                callback?.onResult(null)
            }
        })
    }

    fun createVideoDecoder(
        context: Context,
        surfaceHolder: SurfaceHolder,
        width: Int,
        height: Int
    ): VideoDecoderWrapper {
        // The codec draws onto the given surface at the given size and is tied to the Camera
        // stream source. VideoDecoderWrapper.feedVideoData tags its frames with that same source.
        val decoder = DJICodecManager(
            context, surfaceHolder, width, height,
            UsbAccessoryService.VideoStreamSource.Camera
        )
        return VideoDecoderWrapper(decoder)
    }

    private fun onFileListStateChanged(
        listener: FileListStateListener?,
        callback: MappingCallback<Any>?,
        resetOnUpToDate: Boolean,
        state: FileListState
    ) {
        // Recorded before the registration check, so even an event from a removed listener updates
        // isBusy.
        fileListState = state
        if (listener != null && fileListStateListeners.contains(listener)) {
            // Reports true only for UP_TO_DATE, and every other state reports false.
            callback?.onSuccess(state == FileListState.UP_TO_DATE)
            // Removes all file-list listeners, not just this one. Example: with forceAll true and
            // state SYNCING, the callback gets false and then every listener is dropped.
            if (state == FileListState.UP_TO_DATE || resetOnUpToDate) {
                clearFileListCallbacks()
            }
        }
    }

    fun stopPlayback() {
        getMediaManager()?.stop(null)
    }

    fun stopPlaybackWithCallback() {
        getMediaManager()?.stop { error -> onStopResult(error) }
    }

    private fun onStopResult(error: DJIError?) {
    }

    fun stopPlaybackSilently() {
        getMediaManager()?.stop(null)
    }

    fun deleteFiles(mediaFileList: List<MediaItem>, callback: ResultCallback) {
        // Items whose mediaFile is null are left out of the request.
        val djiFileList = mediaFileList.toMediaFileList()
        // With no manager the safe call yields null and the fallback reports the error. Otherwise
        // the call yields Unit and the fallback is skipped.
        getMediaManager()?.deleteFiles(
            djiFileList,
            object : CommonCallbacks.CompletionCallbackWithTwoParam<List<MediaFile>, DJICameraError> {
                override fun onSuccess(list: List<MediaFile>?, error: DJICameraError?) {
                    onDeleteResult(list, error)
                }

                override fun onFailure(error: DJIError) {
                    callback?.onResult(ErrorMapper.convertError(error))
                }

                private fun onDeleteResult(list: List<MediaFile>?, error: DJICameraError?) {
                    // An error from the camera takes precedence. Otherwise a non-empty list counts
                    // as a failure: three entries give "3 files failed to delete", while an empty
                    // or null list gives null.
                    val errorInfo = ErrorMapper.convertError(error)
                        ?: if (list.isNullOrEmpty()) null else ErrorInfo("", "${list.size} files failed to delete")
                    callback?.onResult(errorInfo)
                }
            }
        ) ?: callback.onResult(ErrorInfo("", "MediaManager is null"))
    }

    fun List<MediaItem>.toMediaFileList(): List<MediaFile> =
        mapNotNull { it.mediaFile }

    fun fetchThumbnail(mediaFile: MediaItem, position: Int, callback: DataCallback) {
        // The scheduler is resumed before queuing, and moveTaskToNext puts this task next in line
        // ahead of earlier waiting requests.
        getMediaManager()?.scheduler?.resume(null)
        getMediaManager()?.scheduler?.moveTaskToNext(
            FetchMediaTask(
                mediaFile.mediaFile,
                FetchMediaTaskContent.THUMBNAIL,
                object : Callback {
                    override fun onUpdate(file: MediaFile?, content: FetchMediaTaskContent?, error: DJIError?) {
                        if (error == null) {
                            // Only the caller's position comes back, so the caller can tell which
                            // item finished. The thumbnail data itself is not passed.
                            callback?.onSuccess(position)
                        } else {
                            callback?.onError(ErrorMapper.convertError(error))
                        }
                    }
                }
            )
        )
    }

    fun downloadFile(
        path: String,
        mediaFile: MediaItem,
        mediaFileName: String,
        callback: MediaFileDownloadListener?
    ) {
        val djiFile = mediaFile.mediaFile
        // Saves under the path directory with the given name. An item with no MediaFile starts
        // nothing, and no callback fires.
        djiFile?.fetchFileData(File(path), mediaFileName, object : DownloadListener<String> {
            override fun onStart() {
                if (callback != null) callback.onStart()
            }

            override fun onProgress(current: Long, total: Long) {
                if (callback != null) callback.onProgress(current, total)
            }

            override fun onRateUpdate(total: Long, current: Long, speed: Long) {
                if (callback != null) callback.onRateUpdate(total, current, speed)
            }

            override fun onRealtimeDataUpdate(bytes: ByteArray, offset: Long, isLast: Boolean) {
                if (callback != null) callback.onRealtimeDataUpdate(bytes, offset, isLast)
            }

            override fun onSuccess(filePath: String) {
                onDownloadComplete(filePath)
            }

            private fun onDownloadComplete(filePath: String) {
                callback?.onSuccess(filePath)
            }

            override fun onFailure(error: DJIError) {
                if (callback != null) callback.onFailure(ErrorMapper.convertError(error))
            }
        })
    }

    fun previewFile(mediaFile: MediaItem, callback: ResultCallback?) {
        getMediaManager()?.scheduler?.resume(null)
        getMediaManager()?.scheduler?.moveTaskToNext(
            FetchMediaTask(
                mediaFile.mediaFile,
                FetchMediaTaskContent.PREVIEW,
                object : Callback {
                    override fun onUpdate(file: MediaFile?, content: FetchMediaTaskContent?, error: DJIError?) {
                        // Forwards the converted error on every update, including updates whose
                        // error is null.
                        callback?.onResult(ErrorMapper.convertError(error))
                    }
                }
            )
        )
    }

    /**
     * refreshInProgress is cleared before the callbacks run, so a callback can start a new refresh.
     */
    private fun onFileListRefreshed(error: DJIError?) {
        refreshInProgress = false
        // Also set on failure, so it means a refresh has finished, not that a list exists.
        isFileListLoaded = true
        if (error == null) {
            notifyFileListCallbacks(true, null)
        } else {
            notifyFileListCallbacks(false, ErrorMapper.convertError(error))
        }
    }

    fun playVideo(mMediaFile: MediaItem, callback: StateCallback) {
        val file = mMediaFile.mediaFile
        if (file != null) {
            // An item without a MediaFile is ignored, and its callback is never called.
            getMediaManager()?.playVideoMediaFile(file) { error ->
                onPlayVideoResult(callback, error)
            }
        }
    }

    private fun onPlayVideoResult(callback: StateCallback?, error: DJIError?) {
        // Only failures reach the callback. A successful start stays silent.
        if (error != null && callback != null) {
            callback.onState(ErrorMapper.convertError(error))
        }
    }

    fun pausePlayback(callback: ResultCallback) {
        getMediaManager()?.pause { error ->
            onPauseResult(callback, error)
        }
    }

    private fun onPauseResult(callback: ResultCallback, error: DJIError?) {
        if (error == null) {
            callback.onResult(null)
        } else {
            callback.onResult(ErrorMapper.convertError(error))
        }
    }

    fun resumePlayback(callback: ResultCallback) {
        getMediaManager()?.resume { error ->
            onResumeResult(callback, error)
        }
    }

    private fun onResumeResult(callback: ResultCallback, error: DJIError?) {
        if (error == null) {
            callback.onResult(null)
        } else {
            callback.onResult(ErrorMapper.convertError(error))
        }
    }

    fun seekToPosition(position: Int, callback: ResultCallback) {
        // The position is passed to the SDK as a Float.
        getMediaManager()?.moveToPosition(position.toFloat()) { error ->
            onMoveToPositionResult(callback, error)
        }
    }

    private fun onMoveToPositionResult(callback: ResultCallback?, error: DJIError?) {
        if (error == null) {
            if (callback != null) callback.onResult(null)
        } else {
            if (callback != null) callback.onResult(ErrorMapper.convertError(error))
        }
    }

    fun resumeScheduler(callback: ResultCallback?) {
        val scheduler = getMediaManager()?.scheduler
        // With no manager or scheduler, the callback gets null, just as it does on success.
        if (scheduler == null) {
            if (callback != null) callback.onResult(null)
            return
        }
        // Resume is requested only when the scheduler is SUSPENDED; in any other state the callback
        // is told null at once.
        if (scheduler.state == FetchMediaTaskScheduler.FetchMediaTaskSchedulerState.SUSPENDED) {
            scheduler.resume { error ->
                onSchedulerResumeResult(callback, error)
            }
        } else {
            if (callback != null) callback.onResult(null)
        }
    }

    private fun onSchedulerResumeResult(callback: ResultCallback?, error: DJIError?) {
        callback?.onResult(ErrorMapper.convertError(error))
    }
}
