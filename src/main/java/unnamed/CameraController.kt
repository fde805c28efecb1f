/*
 * Wraps the DJI mobile SDK camera behind one singleton that turns app-level enums and value types
 * into SDK calls, and turns SDK callbacks back into ErrorInfo, DataCallback, ResultCallback,
 * ZoomCallback and listener updates. A typical public method resolves the current camera through
 * getCamera or getCameraOrDefault, converts its arguments, issues one asynchronous SDK call, and
 * routes the completion through a small private sender that maps DJIError with ErrorMapper. Zoom
 * runs in two stages: a spec query whose callback class computes a clamped focal length, then a
 * set call. Key and state listeners write the cached SD-card flag and capture counts that
 * StorageStateListener later reads, so those listeners must be registered before storage updates
 * carry live values.
 */
package unnamed

import com.example.base.dataModel.RainbowCameraFocusMode
import com.example.base.dataModel.RainbowCameraMode
import com.example.base.dataModel.RainbowModel
import com.example.base.dataModel.RainbowPhotoAspectRatio
import com.example.base.dataModel.RainbowPhotoFileFormat
import com.example.base.dataModel.RainbowStorageLocation
import com.example.base.dataModel.RainbowVideoFileFormat

import dji.common.camera.ExposureSettings
import dji.common.camera.ResolutionAndFrameRate
import dji.common.camera.SettingsDefinitions
import dji.common.camera.StorageState
import dji.common.camera.SystemState
import dji.common.camera.WhiteBalance
import dji.common.error.DJIError
import dji.common.util.CommonCallbacks.CompletionCallback
import dji.common.util.CommonCallbacks.CompletionCallbackWith
import dji.keysdk.CameraKey
import dji.keysdk.DJIKey
import dji.keysdk.KeyManager
import dji.keysdk.callback.GetCallback
import dji.keysdk.callback.KeyListener
import dji.sdk.camera.Camera
import dji.sdk.sdkmanager.DJISDKManager
import dji.thirdparty.io.reactivex.Observable
import dji.thirdparty.io.reactivex.ObservableEmitter
import dji.thirdparty.io.reactivex.Observer
import dji.thirdparty.io.reactivex.disposables.Disposable

import java.util.HashMap

/**
 * A Kotlin object, so its fields are process-wide state shared by every caller and written from
 * SDK callbacks.
 */
object CameraController {
    /**
     * Exposes the object itself as a static field, so Java callers can write
     * CameraController.instance as well as CameraController.INSTANCE.
     */
    @JvmField
    val instance: CameraController = this


    /**
     * Cached SD-card presence. querySdCardInserted, registerSdCardInsertedListener and its change
     * listener write it; isSdCardInserted and StorageStateListener read it. It stays false until
     * one of the writers reports.
     */
    private var sdCardInserted = false
    /**
     * Starts at 1000 and is replaced only when the SDCARD_AVAILABLE_CAPTURE_COUNT key listener
     * from registerStorageListeners delivers a Long; other value types leave it unchanged.
     */
    private var sdCardCaptureCount: Long = 1000
    /**
     * Same rule as the SD-card count, fed by the INNERSTORAGE_AVAILABLE_CAPTURE_COUNT key
     * listener.
     */
    private var innerStorageCaptureCount: Long = 1000
    /**
     * Maps each caller's ValueChangeListener to the SDK KeyListener that wraps it, so
     * removeKeyListener can find the exact KeyListener instance to remove from the KeyManager.
     */
    private var keyListenerMap: HashMap<ValueChangeListener, KeyListener> = HashMap()

    /**
     * Starts the two-stage hybrid zoom. The spec reply goes to HybridZoomCallback, which derives a
     * focal length from zoomLevel and calls setHybridZoomLevel. With no camera, nothing is sent
     * and the callback never fires.
     */
    fun queryHybridZoomSpec(zoomLevel: Int, callback: ZoomCallback?) {
        val camera = getCamera()
        camera?.getHybridZoomSpec(HybridZoomCallback(zoomLevel, callback))
    }

    fun setDigitalZoomFactor(factor: Float, zoomLevel: Int, callback: ZoomCallback?) {
        val camera = getCamera()
        // Only the factor is sent to the camera; zoomLevel is passed unchanged to the
        // ZoomCallback.
        camera?.setDigitalZoomFactor(factor, CompletionCallback<DJIError> { error ->
            sendDigitalZoomResult(callback, zoomLevel, error)
        })
    }

    fun queryDigitalZoomFactor(callback: DataCallback?) {
        callback?.onSuccess(1.0)
    }

    /**
     * Only reports a missing camera here; setFlatMode and setCameraMode each resolve the camera
     * again themselves.
     */
    fun switchCameraMode(mode: RainbowCameraMode, callback: ResultCallback?) {
        val camera = getCameraOrDefault { error ->
            sendModeCheckResult(callback, error)
        } ?: return

        // Cameras with flat-mode support take a single flat-mode enum; others need the legacy
        // camera mode plus shoot-photo-mode pair built in setCameraMode.
        if (isFlatModeSupported()) {
            setFlatMode(mode, callback)
        } else {
            setCameraMode(mode, callback)
        }
    }

    /**
     * A null camera counts as not connected.
     */
    fun isCameraConnected(): Boolean {
        return getCamera()?.isConnected ?: false
    }

    fun isCameraNull(): Boolean {
        return getCamera() == null
    }

    fun setPhotoFileFormat(format: RainbowPhotoFileFormat, callback: ResultCallback?) {
        // Without a camera this returns with no callback, unlike the methods that use
        // getCameraOrDefault.
        val camera = getCamera() ?: return
        val djiFormat = EnumConverter.toDjiPhotoFileFormat(format)
        camera.setPhotoFileFormat(djiFormat, CompletionCallback<DJIError> { error ->
            sendPhotoFileFormatError(callback, error)
        })
    }

    fun queryStorageLocation(callback: DataCallback?) {
        val camera = getCameraOrDefault { error ->
            reportStorageLocationOrNull(callback, error)
        } ?: return
        // The reply is converted by StorageLocationCallback, which also delivers a null location
        // as a success.
        camera.getStorageLocation(StorageLocationCallback(callback))
    }

    fun setStorageLocation(location: RainbowStorageLocation, callback: ResultCallback?) {
        // A location the converter cannot map gives null here and ends the call before the camera
        // check, so the caller gets no result at all.
        val djiLocation = EnumConverter.toDjiStorageLocation(location) ?: return
        val camera = getCameraOrDefault { error ->
            sendStorageLocationSet(callback, error)
        } ?: return
        // A missing camera reports through sendStorageLocationSet and a finished SDK call through
        // sendStorageLocationError, each as an ErrorInfo.
        camera.setStorageLocation(djiLocation, CompletionCallback<DJIError> { error ->
            sendStorageLocationError(callback, error)
        })
    }

    fun queryVideoResolution(callback: DataCallback?) {
        val camera = getCameraOrDefault { error ->
            reportVideoResolutionOrNull(callback, error)
        } ?: return
        // ResolutionCallback converts the reply into a CameraSpec of enum names.
        camera.getVideoResolutionAndFrameRate(ResolutionCallback(callback))
    }

    /**
     * Wires three sources. Storage state changes trigger a fresh storage-location query, and the
     * two capture-count keys refresh the cached counts that the resulting StorageLocationInfo
     * carries.
     */
    fun registerStorageListeners(callback: BatteryCallback?) {
        val camera = getCamera()
        camera?.setStorageStateCallBack { state ->
            onStorageStateChanged(callback, state)
        }

        getKeyManager()?.addListener(CameraKey.create(CameraKey.SDCARD_AVAILABLE_CAPTURE_COUNT)) { oldValue, newValue ->
            onSdCardCaptureCountChanged(oldValue, newValue)
        }

        getKeyManager()?.addListener(CameraKey.create(CameraKey.INNERSTORAGE_AVAILABLE_CAPTURE_COUNT)) { oldValue, newValue ->
            onInnerStorageCaptureCountChanged(oldValue, newValue)
        }
    }

    /**
     * Each supported resolution, frame-rate and field-of-view triple becomes a CameraSpec of their
     * toString names, the same form toResolutionAndFrameRate parses back. A missing camera or a
     * null range yields an empty array.
     */
    fun getVideoResolutionRanges(): Array<CameraSpec> {
        val camera = getCamera() ?: return emptyArray()
        val capabilities = camera.getCapabilities()
        val results = capabilities.videoResolutionAndFrameRateRange() ?: return emptyArray()
        return Array(results.size) { index -> toVideoResolutionInfo(results[index]) }
    }

    /**
     * Checks in priority order: not connected, then optical, then hybrid, then digital. A camera
     * supporting several kinds reports only the first match.
     */
    fun getZoomType(): String {
        if (!ProductHelper.isProductConnected()) {
            return "NotConnected"
        }
        val camera = getCamera()
        return if (camera != null && camera.isOpticalZoomSupported) {
            "OpticalZoom"
        } else if (camera != null && camera.isHybridZoomSupported) {
            // Among hybrid-zoom cameras, the one model compared here is reported as DigitalZoom
            // instead.
            if (ProductHelper.getCurrentModel() != null && ProductHelper.getCurrentModel() == RainbowModel.DJI_MINI_2) {
                "DigitalZoom"
            } else {
                "HybridZoom"
            }
        } else if (camera != null && camera.isDigitalZoomSupported) {
            "DigitalZoom"
        } else {
            "Nonsupport"
        }
    }

    /**
     * Takes a CameraSpec whose strings must equal SDK enum names; toResolutionAndFrameRate shows
     * what happens when they don't.
     */
    fun setVideoResolution(spec: CameraSpec, callback: ResultCallback?) {
        val camera = getCameraOrDefault { error ->
            sendResolutionResult(callback, error)
        } ?: return
        camera.setVideoResolutionAndFrameRate(toResolutionAndFrameRate(spec), CompletionCallback<DJIError> { error ->
            sendResolutionError(callback, error)
        })
    }

    /**
     * Delegates directly to removeKeyListener.
     */
    fun unregisterKeyListener(listener: ValueChangeListener) {
        removeKeyListener(listener)
    }

    /**
     * With no camera, neither branch calls the listener. The flat branch skips silently, and the
     * other branch hands the missing-camera error to ignoreResult.
     */
    fun queryCameraMode(callback: CameraModeListener) {
        if (isFlatModeSupported()) {
            getCamera()?.getFlatMode(FlatModeCallback(callback))
        } else {
            getCameraOrDefault { error ->
                ignoreResult(error)
            }?.getMode(ModeCallback(callback))
        }
    }

    /**
     * No camera means no call and no callback.
     */
    fun setFocusMode(mode: RainbowCameraFocusMode, callback: ResultCallback?) {
        getCamera()?.setFocusMode(EnumConverter.toDjiFocusMode(mode), CompletionCallback<DJIError> { error ->
            sendFocusModeError(callback, error)
        })
    }

    fun startRecordVideo(callback: ResultCallback?) {
        getCamera()?.startRecordVideo(CompletionCallback<DJIError> { error ->
            sendRecordStartError(callback, error)
        })
    }

    fun applyExposureCompensation(compensation: Double, callback: ResultCallback?) {
        callback?.onResult(null)
    }

    /**
     * The reply arrives in TimeIntervalCallback and is passed on as a Size of capture count and
     * interval seconds.
     */
    fun queryTimeIntervalSettings(callback: DataCallback?) {
        val camera = getCameraOrDefault { error ->
            reportCameraMissingForTimeInterval(callback, error)
        } ?: return
        camera.getPhotoTimeIntervalSettings(TimeIntervalCallback(callback))
    }

    /**
     * Resolves the camera itself, so it works when called directly as well as from
     * switchCameraMode.
     */
    fun setFlatMode(mode: RainbowCameraMode, callback: ResultCallback?) {
        val camera = getCameraOrDefault { error ->
            sendFlatModeResult(callback, error)
        } ?: return
        // Only the nine listed modes map one to one; any other RainbowCameraMode is sent as
        // FlatCameraMode.UNKNOWN.
        val djiMode = when (mode) {
            RainbowCameraMode.PHOTO_NORMAL -> SettingsDefinitions.FlatCameraMode.PHOTO_SINGLE
            RainbowCameraMode.PHOTO_INTERVAL -> SettingsDefinitions.FlatCameraMode.PHOTO_INTERVAL
            RainbowCameraMode.VIDEO_NORMAL -> SettingsDefinitions.FlatCameraMode.VIDEO_NORMAL
            RainbowCameraMode.PHOTO_HIGH_RESOLUTION -> SettingsDefinitions.FlatCameraMode.PHOTO_HIGH_RESOLUTION
            RainbowCameraMode.PHOTO_BURST -> SettingsDefinitions.FlatCameraMode.PHOTO_BURST
            RainbowCameraMode.PHOTO_AEB -> SettingsDefinitions.FlatCameraMode.PHOTO_AEB
            RainbowCameraMode.PHOTO_HYPER_LIGHT -> SettingsDefinitions.FlatCameraMode.PHOTO_HYPER_LIGHT
            RainbowCameraMode.PHOTO_PANORAMA -> SettingsDefinitions.FlatCameraMode.PHOTO_PANORAMA
            RainbowCameraMode.PHOTO_SUPER_RESOLUTION -> SettingsDefinitions.FlatCameraMode.PHOTO_SUPER_RESOLUTION
            else -> SettingsDefinitions.FlatCameraMode.UNKNOWN
        }
        camera.setFlatMode(djiMode, CompletionCallback<DJIError> { error ->
            sendFlatModeError(callback, error)
        })
    }

    /**
     * The focal length is capped at maxFocalLength, in effect min(zoomLevelValue, maxFocalLength).
     * For example, 96 with a maximum of 48 sends 48. zoomLevel only travels to the callback.
     */
    fun setOpticalZoomLevel(zoomLevelValue: Int, maxFocalLength: Int, zoomLevel: Int, callback: ZoomCallback?) {
        getCamera()?.setOpticalZoomFocalLength(if (zoomLevelValue >= maxFocalLength) maxFocalLength else zoomLevelValue, CompletionCallback<DJIError> { error ->
            sendOpticalZoomResult(callback, zoomLevel, error)
        })
    }

    /**
     * preset is an index into WhiteBalancePreset.values() and is evaluated only when a camera
     * exists. An index outside 0 until values().size throws ArrayIndexOutOfBoundsException instead
     * of reaching the callback.
     */
    fun setWhiteBalance(preset: Int, callback: ResultCallback?) {
        getCameraOrDefault { error ->
            sendWhiteBalanceResult(callback, error)
        }?.setWhiteBalance(WhiteBalance(SettingsDefinitions.WhiteBalancePreset.values()[preset]), CompletionCallback<DJIError> { error ->
            sendWhiteBalanceError(callback, error)
        })
    }

    /**
     * Returns the same listener so the caller can later pass it to unregisterKeyListener or
     * removeKeyListener.
     */
    fun registerResolutionListener(listener: ValueChangeListener): ValueChangeListener {
        addKeyListener(CameraKey.create(CameraKey.RESOLUTION_FRAME_RATE), listener)
        return listener
    }

    /**
     * Reads key values synchronously from the KeyManager rather than issuing a camera request. Any
     * location other than SDCARD, including null when the key has no value, reads the
     * internal-storage key. A value that isn't an Int gives null.
     */
    fun getRemainingSpaceInMb(): Int? {
        val value = DjiSdkHelper.getSdkManager()?.keyManager?.getValue(CameraKey.create(CameraKey.CAMERA_STORAGE_LOCATION))
        return if (value == SettingsDefinitions.StorageLocation.SDCARD) {
            (DjiSdkHelper.getSdkManager()?.keyManager?.getValue(CameraKey.create(CameraKey.SDCARD_REMAINING_SPACE_IN_MB)) as? Int)
        } else {
            (DjiSdkHelper.getSdkManager()?.keyManager?.getValue(CameraKey.create(CameraKey.INNERSTORAGE_REMAINING_SPACE_IN_MB)) as? Int)
        }
    }

    /**
     * Flat-mode cameras have dedicated playback calls. Others enter playback by switching the
     * camera mode to MEDIA_DOWNLOAD, and exitPlayback mirrors this by switching back to
     * SHOOT_PHOTO.
     */
    fun enterPlayback(callback: ResultCallback?) {
        if (isFlatModeSupported()) {
            getCamera()?.enterPlayback(CompletionCallback<DJIError> { error ->
                sendPlaybackEnterError(callback, error)
            })
        } else {
            getCamera()?.setMode(SettingsDefinitions.CameraMode.MEDIA_DOWNLOAD, CompletionCallback<DJIError> { error ->
                sendMediaDownloadError(callback, error)
            })
        }
    }

    fun exitPlayback(callback: ResultCallback?) {
        if (isFlatModeSupported()) {
            getCamera()?.exitPlayback(CompletionCallback<DJIError> { error ->
                sendPlaybackExitError(callback, error)
            })
        } else {
            getCamera()?.setMode(SettingsDefinitions.CameraMode.SHOOT_PHOTO, CompletionCallback<DJIError> { error ->
                sendShootModeError(callback, error)
            })
        }
    }

    fun stopRecordVideo(callback: ResultCallback?) {
        getCamera()?.stopRecordVideo(CompletionCallback<DJIError> { error ->
            sendStopRecordError(callback, error)
        })
    }

    /**
     * Builds a two-step chain: setMode first, then, for the two photo modes that name a shoot
     * photo mode, setShootPhotoMode from inside the setMode callback.
     */
    fun setCameraMode(mode: RainbowCameraMode, callback: ResultCallback?) {
        val camera = getCameraOrDefault { error ->
            sendCameraModeResult(callback, error)
        } ?: return
        // Any mode besides the three listed falls back to SHOOT_PHOTO.
        val djiMode: SettingsDefinitions.CameraMode = when (mode) {
            RainbowCameraMode.PHOTO_NORMAL -> SettingsDefinitions.CameraMode.SHOOT_PHOTO
            RainbowCameraMode.PHOTO_INTERVAL -> SettingsDefinitions.CameraMode.SHOOT_PHOTO
            RainbowCameraMode.VIDEO_NORMAL -> SettingsDefinitions.CameraMode.RECORD_VIDEO
            else -> SettingsDefinitions.CameraMode.SHOOT_PHOTO
        }
        // Stays null for VIDEO_NORMAL and every unlisted mode, which makes onCameraModeSet report
        // the setMode result directly without a second call.
        var shootMode: SettingsDefinitions.ShootPhotoMode? = null
        when (mode) {
            RainbowCameraMode.PHOTO_NORMAL -> {
                shootMode = SettingsDefinitions.ShootPhotoMode.SINGLE
            }
            RainbowCameraMode.PHOTO_INTERVAL -> {
                shootMode = SettingsDefinitions.ShootPhotoMode.INTERVAL
            }
            else -> {}
        }
        camera.setMode(djiMode, CompletionCallback<DJIError> { error ->
            onCameraModeSet(shootMode, camera, callback, error)
        })
    }

    /**
     * Runs two steps strictly in order, because concatMap subscribes to step 1's observable only
     * after step 0's completes. ZoomObserver then reports once. Example: step 3 with zoomLevel 10
     * first switches to JPEG because 3 is at most 5, then sends interval settings with capture
     * count 10 and interval 3; step 8 skips the format change.
     */
    fun queryZoomSteps(zoomLevel: Int, step: Int, callback: ResultCallback?) {
        Observable.fromArray(0, 1)
            .concatMap { createZoomObservable(step, zoomLevel, it) }
            .subscribe(ZoomObserver(callback))
    }

    /**
     * Does nothing for a listener that was never added or was already removed, since the map
     * lookup returns null.
     */
    fun removeKeyListener(listener: ValueChangeListener) {
        val keyListener = keyListenerMap[listener]
        keyListener?.let {
            getKeyManager()?.removeListener(it)
            keyListenerMap.remove(listener)
        }
    }

    fun setExpandDirectoryName(name: String, callback: ResultCallback?) {
        getCamera()?.setCustomExpandDirectoryName(name, CompletionCallback<DJIError> { error ->
            sendExpandDirectoryError(callback, error)
        })
    }

    /**
     * A null listener is ignored. The wrapper KeyListener is stored in the map before it is
     * registered, so removeKeyListener can find it.
     */
    fun addKeyListener(key: DJIKey, listener: ValueChangeListener?) {
        listener?.let {
            val keyListener = KeyListener { oldValue, newValue ->
                notifyKeyValueChange(it, oldValue, newValue)
            }
            keyListenerMap[it] = keyListener
            getKeyManager()?.addListener(key, keyListener)
        }
    }

    /**
     * Each known level sets a fixed factor and reports the next level: 1 sends 1.5 and reports 2,
     * 2 sends 2.0 and reports 4, and 4 sends 1.0 and reports 1. Feeding the reported level back
     * therefore cycles 1, 2, 4, 1. Any other level sends nothing and never calls the callback.
     */
    fun setZoomLevel(zoomLevel: Int, callback: ZoomCallback?) {
        when (zoomLevel) {
            1 -> setDigitalZoomFactor(1.5f, 2, callback)
            2 -> setDigitalZoomFactor(2.0f, 4, callback)
            4 -> setDigitalZoomFactor(1.0f, 1, callback)
        }
    }

    /**
     * The last inner-storage capture count from the key listener, or 1000 before any update.
     */
    fun getInnerStorageCaptureCount() = innerStorageCaptureCount

    /**
     * Applies the same clamp as setOpticalZoomLevel to the hybrid focal length.
     */
    fun setHybridZoomLevel(zoomLevelValue: Int, maxFocalLength: Int, zoomLevel: Int, callback: ZoomCallback?) {
        val camera = getCamera()
        camera?.setHybridZoomFocalLength(if (zoomLevelValue >= maxFocalLength) maxFocalLength else zoomLevelValue, CompletionCallback<DJIError> { error ->
            sendHybridZoomResult(callback, zoomLevel, error)
        })
    }

    /**
     * Returns the cached SD-card capture count, not the inner-storage one.
     */
    fun getCaptureCount() = sdCardCaptureCount

    /**
     * Also false when no camera is attached.
     */
    fun isInternalStorageSupported() = getCamera()?.isInternalStorageSupported ?: false

    /**
     * An unmappable format ends the call with no callback, as in setStorageLocation.
     */
    fun setVideoFileFormat(format: RainbowVideoFileFormat, callback: ResultCallback?) {
        EnumConverter.toDjiVideoFileFormat(format)?.let { videoFormat ->
            getCameraOrDefault { error ->
                sendVideoFileFormatResult(callback, error)
            }?.setVideoFileFormat(videoFormat, CompletionCallback<DJIError> { error ->
                sendVideoFileFormatError(callback, error)
            })
        }
    }

    /**
     * onExposureSettingsChanged turns each exposure update from the camera into an
     * ExposureSettings2 of strings plus ISO.
     */
    fun registerExposureListener(callback: BatteryCallback?) {
        getCamera()?.setExposureSettingsCallback { settings ->
            onExposureSettingsChanged(callback, settings)
        }
    }

    /**
     * Queried live on each call, so the flat-versus-legacy branch in other methods follows
     * whichever camera is attached at that moment.
     */
    fun isFlatModeSupported() = getCamera()?.isFlatCameraModeSupported ?: false

    fun isSdCardInserted() = sdCardInserted

    /** Asks once whether an SD card is inserted; the answer is kept for isSdCardInserted. */
    fun querySdCardInserted(callback: MappingCallback<Boolean>?) {
        getKeyManager()?.getValue(CameraKey.create(CameraKey.SDCARD_IS_INSERTED), object : GetCallback {
            override fun onSuccess(value: Any) {
                sdCardInserted = value as Boolean
                callback?.onSuccess(value)
            }

            override fun onFailure(error: DJIError) {
                callback?.onError(ErrorMapper.convertError(error))
            }
        })
    }

    /**
     * Delivers the value from the synchronous getValue right away when it is a Boolean, then
     * registers for later changes, so both paths keep sdCardInserted current.
     */
    fun registerSdCardInsertedListener(callback: DataCallback?) {
        val value = DjiSdkHelper.getSdkManager()?.keyManager?.getValue(CameraKey.create(CameraKey.SDCARD_IS_INSERTED))
        if (value is Boolean) {
            sdCardInserted = value
            callback?.onSuccess(value)
        }
        DjiSdkHelper.getSdkManager()?.keyManager?.addListener(CameraKey.create(CameraKey.SDCARD_IS_INSERTED)) { oldValue, newValue ->
            onSdCardInsertedChanged(callback, oldValue, newValue)
        }
    }

    /**
     * False when no camera is attached.
     */
    fun isMediaDownloadModeSupported(): Boolean {
        return getCamera()?.isMediaDownloadModeSupported ?: false
    }

    /**
     * The spec reply goes to OpticalZoomCallback, which picks and clamps a focal length for
     * zoomLevel.
     */
    fun getOpticalZoomSpecQuery(zoomLevel: Int, callback: ZoomCallback?) {
        getCamera()?.getOpticalZoomSpec(OpticalZoomCallback(zoomLevel, callback))
    }

    /**
     * A missing camera reports the getCameraOrDefault error; otherwise ErrorMapper maps the start
     * result.
     */
    fun startShootPhoto(callback: ResultCallback?) {
        getCameraOrDefault { error ->
            sendShootStartResult(callback, error)
        }?.startShootPhoto(CompletionCallback<DJIError> { error ->
            sendShootStartError(callback, error)
        })
    }

    fun stopShootPhoto(callback: ResultCallback?) {
        getCameraOrDefault { error ->
            sendShootStopResult(callback, error)
        }?.stopShootPhoto(CompletionCallback<DJIError> { error ->
            sendShootStopError(callback, error)
        })
    }

    /**
     * onSystemStateChanged converts every system state update into CameraStateInfo.
     */
    fun registerSystemStateListener(callback: BatteryCallback?) {
        getCamera()?.setSystemStateCallback { state ->
            onSystemStateChanged(callback, state)
        }
    }

    private fun notifyKeyValueChange(listener: ValueChangeListener, oldValue: Any?, newValue: Any?) {
        listener.onValueChange(oldValue, newValue)
    }

    /**
     * Resolves the key manager through DJISDKManager directly, while getCamera and
     * getRemainingSpaceInMb go through DjiSdkHelper.
     */
    private fun getKeyManager(): KeyManager? {
        return DJISDKManager.getInstance()?.keyManager
    }

    /**
     * Looks up the camera on each call; the result is null when there is no SDK manager, no
     * product or no camera.
     */
    fun getCamera(): Camera? {
        return DjiSdkHelper.getSdkManager()?.product?.camera
    }

    /** Interval shooting: captureCount photos (255 for no limit), interval seconds apart. */
    fun setPhotoTimeInterval(captureCount: Int, interval: Int, callback: ResultCallback?) {
        // A missing camera reports the ErrorInfo from getCameraOrDefault; otherwise ErrorMapper
        // maps the SDK result.
        getCameraOrDefault { error -> callback?.onResult(error) }
            ?.setPhotoTimeIntervalSettings(SettingsDefinitions.PhotoTimeIntervalSettings(captureCount, interval)) { error ->
                callback?.onResult(ErrorMapper.convertError(error))
            }
    }

    /**
     * Returns the camera, or calls callback synchronously with the missing-camera ErrorInfo and
     * returns null. Callers chain ?: return or ?. so that no SDK call follows a missing camera.
     */
    private fun getCameraOrDefault(callback: (ErrorInfo) -> Unit): Camera? {
        return DjiSdkHelper.getSdkManager()?.product?.camera ?: run {
            callback.invoke(createCameraMissingError())
            null
        }
    }

    /**
     * The shared ErrorInfo for every missing-camera path that goes through getCameraOrDefault.
     */
    private fun createCameraMissingError() = ErrorInfo("0", "Camera is null")

    private fun sendPhotoFileFormatError(callback: ResultCallback?, error: DJIError?) {
        callback?.onResult(ErrorMapper.convertError(error))
    }

    private fun reportStorageLocationOrNull(callback: DataCallback?, error: ErrorInfo) {
        callback?.onError(error)
    }

    private fun sendStorageLocationSet(callback: ResultCallback?, error: ErrorInfo) {
        callback?.onResult(error)
    }

    private fun sendStorageLocationError(callback: ResultCallback?, error: DJIError?) {
        callback?.onResult(ErrorMapper.convertError(error))
    }

    private fun reportVideoResolutionOrNull(callback: DataCallback?, error: ErrorInfo) {
        callback?.onError(error)
    }

    private fun reportCameraMissingForTimeInterval(callback: DataCallback?, error: ErrorInfo) {
        callback?.onError(error)
    }

    private fun onSystemStateChanged(callback: BatteryCallback?, state: SystemState) {
        // The flat-mode field is used only when the camera supports flat mode, otherwise the
        // legacy mode; each is mapped by its own function.
        val mode = if (isFlatModeSupported()) mapFlatCameraMode(state.flatMode) else mapCameraMode(state.mode)
        callback?.onUpdate(CameraStateInfo(mode, state.isRecording, state.isShootingIntervalPhoto, state.currentVideoRecordingTimeInSeconds, state.isShootingSinglePhoto))
    }

    private fun onExposureSettingsChanged(callback: BatteryCallback?, settings: ExposureSettings) {
        // An AUTO shutter speed is reported as the string " AUTO " with surrounding spaces; every
        // other speed uses its enum toString.
        val shutterSpeed = if (settings.shutterSpeed == SettingsDefinitions.ShutterSpeed.AUTO) " AUTO " else settings.shutterSpeed.toString()
        callback?.onUpdate(ExposureSettings2(settings.aperture.toString(), shutterSpeed, settings.iso, settings.exposureCompensation.toString()))
    }

    private fun sendVideoFileFormatResult(callback: ResultCallback?, error: ErrorInfo) {
        callback?.onResult(error)
    }

    /**
     * Receives the missing-camera error in queryCameraMode and drops it, so that query ends with
     * no listener call.
     */
    private fun ignoreResult(errorInfo: ErrorInfo) {}

    private fun sendVideoFileFormatError(callback: ResultCallback?, error: DJIError?) {
        callback?.onResult(ErrorMapper.convertError(error))
    }

    private fun sendResolutionResult(callback: ResultCallback?, error: ErrorInfo) {
        callback?.onResult(error)
    }

    private fun sendResolutionError(callback: ResultCallback?, error: DJIError?) {
        callback?.onResult(ErrorMapper.convertError(error))
    }

    private fun sendWhiteBalanceResult(callback: ResultCallback?, error: ErrorInfo) {
        callback?.onResult(error)
    }

    private fun sendFocusModeError(callback: ResultCallback?, error: DJIError?) {
        callback?.onResult(ErrorMapper.convertError(error))
    }

    private fun sendWhiteBalanceError(callback: ResultCallback?, error: DJIError?) {
        callback?.onResult(ErrorMapper.convertError(error))
    }

    private fun sendExpandDirectoryError(callback: ResultCallback?, error: DJIError?) {
        callback?.onResult(ErrorMapper.convertError(error))
    }

    private fun sendStopRecordError(callback: ResultCallback?, error: DJIError?) {
        callback?.onResult(ErrorMapper.convertError(error))
    }

    /**
     * Zoom set results pass true as the second argument, while spec failures in the zoom callbacks
     * pass false.
     */
    private fun sendHybridZoomResult(callback: ZoomCallback?, zoomLevel: Int, error: DJIError?) {
        callback?.onZoomResult(ErrorMapper.convertError(error), true, zoomLevel)
    }

    private fun sendDigitalZoomResult(callback: ZoomCallback?, zoomLevel: Int, error: DJIError?) {
        callback?.onZoomResult(ErrorMapper.convertError(error), true, zoomLevel)
    }

    private fun sendOpticalZoomResult(callback: ZoomCallback?, zoomLevel: Int, error: DJIError?) {
        callback?.onZoomResult(ErrorMapper.convertError(error), true, zoomLevel)
    }

    private fun sendCameraModeResult(callback: ResultCallback?, error: ErrorInfo) {
        callback?.onResult(error)
    }

    private fun sendModeCheckResult(callback: ResultCallback?, error: ErrorInfo) {
        callback?.onResult(error)
    }

    private fun sendRecordStartError(callback: ResultCallback?, error: DJIError?) {
        callback?.onResult(ErrorMapper.convertError(error))
    }

    private fun sendShootStartResult(callback: ResultCallback?, error: ErrorInfo) {
        callback?.onResult(error)
    }

    private fun sendShootStartError(callback: ResultCallback?, error: DJIError?) {
        callback?.onResult(ErrorMapper.convertError(error))
    }

    private fun sendShootStopResult(callback: ResultCallback?, error: ErrorInfo) {
        callback?.onResult(error)
    }

    private fun sendShootStopError(callback: ResultCallback?, error: DJIError?) {
        callback?.onResult(ErrorMapper.convertError(error))
    }

    /**
     * modeError comes from setMode and dJIError from setShootPhotoMode. With no mode error, only
     * the second result is converted. Otherwise both go through appendError, so the caller sees
     * the setMode failure along with the later result.
     */
    private fun onShootPhotoModeSet(modeError: ErrorInfo?, callback: ResultCallback?, dJIError: DJIError?) {
        when {
            modeError == null -> {
                callback?.onResult(ErrorMapper.convertError(dJIError))
            }
            else -> {
                callback?.onResult(ErrorMapper.appendError(modeError, dJIError))
            }
        }
    }

    /**
     * setShootPhotoMode runs whether or not setMode reported an error. The converted setMode error
     * is captured in the closure and combined in onShootPhotoModeSet.
     */
    private fun onCameraModeSet(shootPhotoMode: SettingsDefinitions.ShootPhotoMode?, camera: Camera, callback: ResultCallback?, error: DJIError?) {
        if (shootPhotoMode != null) {
            val modeError = ErrorMapper.convertError(error)
            camera.setShootPhotoMode(shootPhotoMode, CompletionCallback<DJIError> { error ->
                onShootPhotoModeSet(modeError, callback, error)
            })
        } else {
            callback?.onResult(ErrorMapper.convertError(error))
        }
    }

    private fun sendPlaybackEnterError(callback: ResultCallback?, error: DJIError?) {
        callback?.onResult(ErrorMapper.convertError(error))
    }

    private fun sendMediaDownloadError(callback: ResultCallback?, error: DJIError?) {
        callback?.onResult(ErrorMapper.convertError(error))
    }

    private fun sendShootModeError(callback: ResultCallback?, error: DJIError?) {
        callback?.onResult(ErrorMapper.convertError(error))
    }

    private fun sendPlaybackExitError(callback: ResultCallback?, error: DJIError?) {
        callback?.onResult(ErrorMapper.convertError(error))
    }

    private fun sendFlatModeResult(callback: ResultCallback?, error: ErrorInfo) {
        callback?.onResult(error)
    }

    private fun sendFlatModeError(callback: ResultCallback?, error: DJIError?) {
        callback?.onResult(ErrorMapper.convertError(error))
    }

    // Step 0 switches to JPEG when the interval is five seconds or less, step 1 applies the interval settings.
    private fun createZoomObservable(step: Int, zoomLevel: Int, emitterValue: Int?): Observable<Int> {
        // Each observable must end with exactly one onComplete or onError, because concatMap waits
        // for completion before moving on and ZoomObserver reports only on those terminal events.
        return Observable.create { emitter ->
            when (emitterValue) {
                0 -> {
                    // This camera check keeps setPhotoFileFormat from returning without a
                    // callback, which would leave the emitter open and stall the chain.
                    if (step <= 5 && !isCameraNull()) {
                        // ZoomEmitterCallback completes on any result, so a format error does not
                        // stop step 1.
                        setPhotoFileFormat(RainbowPhotoFileFormat.JPEG, ZoomEmitterCallback(emitter))
                    } else {
                        emitter.onComplete()
                    }
                }
                1 -> {
                    // zoomLevel is sent as the capture count and step as the interval in seconds.
                    getCameraOrDefault { error ->
                        emitCameraError(emitter, error)
                    }?.setPhotoTimeIntervalSettings(SettingsDefinitions.PhotoTimeIntervalSettings(zoomLevel, step), CompletionCallback<DJIError> { error ->
                        emitIntervalResult(emitter, error)
                    })
                }
            }
        }
    }

    /**
     * Wraps the missing-camera description in a Throwable; ZoomObserver turns its message back
     * into an ErrorInfo.
     */
    private fun emitCameraError(emitter: ObservableEmitter<Int>, error: ErrorInfo) {
        emitter.onError(Throwable(error.description))
    }

    private fun emitIntervalResult(emitter: ObservableEmitter<Int>, error: DJIError?) {
        if (error == null) {
            emitter.onComplete()
        } else {
            emitter.onError(Throwable(error.description))
        }
    }

    /**
     * Keeps sdCardInserted in step with the key and forwards the new value to the caller.
     */
    private fun onSdCardInsertedChanged(callback: DataCallback?, oldValue: Any?, newValue: Any?) {
        sdCardInserted = newValue as Boolean
        callback?.onSuccess(newValue)
    }

    private fun onStorageStateChanged(callback: BatteryCallback?, state: StorageState) {
        // The StorageState payload is not read. The update is built from a fresh location query
        // plus the cached flag and counts.
        queryStorageLocation(StorageStateListener(callback))
    }

    private fun onSdCardCaptureCountChanged(oldValue: Any?, newValue: Any?) {
        // The is-check means a null or non-Long value keeps the previous count.
        if (newValue is Long) {
            sdCardCaptureCount = newValue
        }
    }

    private fun onInnerStorageCaptureCountChanged(oldValue: Any?, newValue: Any?) {
        if (newValue is Long) {
            innerStorageCaptureCount = newValue
        }
    }

    /**
     * Reports the chain's outcome to the caller: onComplete as a null result, onError as an
     * ErrorInfo carrying the Throwable's message.
     */
    private class ZoomObserver(private val callback: ResultCallback?) : Observer<Any> {
        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(emitterValue: Any) {
            handleZoomStep((emitterValue as Number).toInt())
        }

        private fun handleZoomStep(emitterValue: Int) {
        }

        override fun onError(e: Throwable) {
            // A Throwable with no message becomes an empty description.
            callback?.onResult(ErrorInfo("1088", e.message ?: ""))
        }

        override fun onComplete() {
            callback?.onResult(null)
        }
    }

    /**
     * Adapts setPhotoFileFormat's ResultCallback to the emitter. The error argument is not
     * examined, so every result ends step 0 with onComplete.
     */
    private class ZoomEmitterCallback(private val emitter: ObservableEmitter<Int>) : ResultCallback {
        override  fun onResult(error: ErrorInfo?) {
            emitter.onComplete()
        }
    }

    /**
     * Turns a storage-location reply into a StorageLocationInfo update. Errors and null locations
     * produce no update.
     */
    private class StorageStateListener(private val callback: BatteryCallback?) : DataCallback {
        override fun onError(error: ErrorInfo?) {
        }

        override fun onSuccess(value: Any?) {
            handleStorageLocation(value as RainbowStorageLocation?)
        }

        private fun handleStorageLocation(value: RainbowStorageLocation?) {
            if (value != null) {
                if (callback != null) {
                    // SDCARD pairs with the SD-card capture count. Every other location is
                    // reported as INTERNAL_STORAGE with the inner-storage count, and both counts
                    // are narrowed from Long with toInt.
                    if (value == RainbowStorageLocation.SDCARD) {
                        callback.onUpdate(StorageLocationInfo(RainbowStorageLocation.SDCARD, isSdCardInserted(), getCaptureCount().toInt()))
                    } else {
                        callback.onUpdate(StorageLocationInfo(RainbowStorageLocation.INTERNAL_STORAGE, isSdCardInserted(), getInnerStorageCaptureCount().toInt()))
                    }
                }
            }
        }
    }

    /**
     * Maps a flat-mode reply through mapFlatCameraMode. A null reply produces no listener call,
     * while failures go to onStatusUpdated.
     */
    private class FlatModeCallback(private val modeListener: CameraModeListener?) : CompletionCallbackWith<SettingsDefinitions.FlatCameraMode> {
        override  fun onSuccess(value: SettingsDefinitions.FlatCameraMode?) {
            onFlatModeReceived(value)
        }

        override  fun onFailure(error: DJIError?) {
            modeListener?.onStatusUpdated(ErrorMapper.convertError(error))
        }

        private fun onFlatModeReceived(value: SettingsDefinitions.FlatCameraMode?) {
            if (value != null) {
                val mode = mapFlatCameraMode(value)
                modeListener?.onCameraModeChanged(mode)
            }
        }
    }

    /**
     * The legacy-mode counterpart of FlatModeCallback, mapping through mapCameraMode.
     */
    private class ModeCallback(private val modeListener: CameraModeListener?) : CompletionCallbackWith<SettingsDefinitions.CameraMode> {
        override  fun onSuccess(mode: SettingsDefinitions.CameraMode?) {
            onModeReceived(mode)
        }

        override  fun onFailure(error: DJIError?) {
            modeListener?.onStatusUpdated(ErrorMapper.convertError(error))
        }

        private fun onModeReceived(mode: SettingsDefinitions.CameraMode?) {
            mode?.let {
                modeListener?.onCameraModeChanged(mapCameraMode(it))
            }
        }
    }

    private class TimeIntervalCallback(private val callback: DataCallback?) : CompletionCallbackWith<SettingsDefinitions.PhotoTimeIntervalSettings> {
        override fun onSuccess(value: SettingsDefinitions.PhotoTimeIntervalSettings?) {
            onTimeIntervalReceived(value)
        }

        override fun onFailure(error: DJIError?) {
            callback?.onError(ErrorMapper.convertError(error))
        }

        private fun onTimeIntervalReceived(value: SettingsDefinitions.PhotoTimeIntervalSettings?) {
            // A null settings reply is passed on as a null success rather than as an error.
            callback?.onSuccess(value?.let { Size(it.captureCount, it.timeIntervalInSeconds) })
        }
    }

    /**
     * The second stage of hybrid zoom: turns the spec into a focal length for zoomLevel and issues
     * the set call.
     */
    private class HybridZoomCallback(private val zoomLevel: Int, private val callback: ZoomCallback?) : CompletionCallbackWith<SettingsDefinitions.HybridZoomSpec> {
        override  fun onSuccess(hybridZoomSpec: SettingsDefinitions.HybridZoomSpec?) {
            onHybridZoomSpecReceived(hybridZoomSpec)
        }

        override  fun onFailure(error: DJIError?) {
            callback?.onZoomResult(ErrorMapper.convertError(error), false, zoomLevel)
        }

        private fun onHybridZoomSpecReceived(value: SettingsDefinitions.HybridZoomSpec?) {
            val focalLengthStep = value?.focalLengthStep
            val minFocalLength = value?.minHybridFocalLength
            val maxFocalLength = value?.maxHybridFocalLength
            // Without a usable range, including a camera whose minimum equals its maximum, the
            // callback gets a null error, false and the requested zoomLevel, and no set call is
            // made.
            if (minFocalLength == null || maxFocalLength == null || minFocalLength == maxFocalLength) {
                if (callback != null) {
                    callback.onZoomResult(null, false, zoomLevel)
                }
                return
            }
            // Levels 1, 2 and 4 request 2, 4 and 8 times the minimum focal length. The reported
            // level is 2, 4 or 8, or 21, 41 or 81 when that multiple reaches the maximum and will
            // be clamped. Example: min 24 and max 48 at level 1 gives 48, which reaches 48, so 48
            // is sent and 21 reported. Any other level sends the minimum and reports 1.
            when (zoomLevel) {
                1 -> setHybridZoomLevel(minFocalLength * 2, maxFocalLength, if (minFocalLength * 2 >= maxFocalLength) 21 else 2, callback)
                2 -> setHybridZoomLevel(minFocalLength * 4, maxFocalLength, if (minFocalLength * 4 >= maxFocalLength) 41 else 4, callback)
                4 -> setHybridZoomLevel(minFocalLength * 8, maxFocalLength, if (minFocalLength * 8 >= maxFocalLength) 81 else 8, callback)
                else -> setHybridZoomLevel(minFocalLength, maxFocalLength, 1, callback)
            }
        }
    }

    /**
     * The optical counterpart of HybridZoomCallback, using the optical spec's minimum and maximum
     * focal lengths; the level rules and reported numbers are the same.
     */
    private class OpticalZoomCallback(private val zoomLevel: Int, private val callback: ZoomCallback?) : CompletionCallbackWith<SettingsDefinitions.OpticalZoomSpec> {
        override  fun onSuccess(opticalZoomSpec: SettingsDefinitions.OpticalZoomSpec?) {
            onOpticalZoomSpecReceived(opticalZoomSpec)
        }

        override  fun onFailure(error: DJIError?) {
            callback?.onZoomResult(ErrorMapper.convertError(error), false, zoomLevel)
        }

        private fun onOpticalZoomSpecReceived(value: SettingsDefinitions.OpticalZoomSpec?) {
            val focalLengthStep = value?.focalLengthStep
            val minFocalLength = value?.minFocalLength
            val maxFocalLength = value?.maxFocalLength
            if (minFocalLength == null || maxFocalLength == null || minFocalLength == maxFocalLength) {
                if (callback != null) {
                    callback.onZoomResult(null, false, zoomLevel)
                }
                return
            }
            when (zoomLevel) {
                1 -> setOpticalZoomLevel(minFocalLength * 2, maxFocalLength, if (minFocalLength * 2 >= maxFocalLength) 21 else 2, callback)
                2 -> setOpticalZoomLevel(minFocalLength * 4, maxFocalLength, if (minFocalLength * 4 >= maxFocalLength) 41 else 4, callback)
                4 -> setOpticalZoomLevel(minFocalLength * 8, maxFocalLength, if (minFocalLength * 8 >= maxFocalLength) 81 else 8, callback)
                else -> setOpticalZoomLevel(minFocalLength, maxFocalLength, 1, callback)
            }
        }
    }

    /**
     * Converts the SDK location with EnumConverter; a null reply is delivered as a null success.
     */
    private class StorageLocationCallback(private val callback: DataCallback?) : CompletionCallbackWith<SettingsDefinitions.StorageLocation> {
        override fun onSuccess(storageLocation: SettingsDefinitions.StorageLocation?) {
            onStorageLocationReceived(storageLocation)
        }

        override fun onFailure(error: DJIError?) {
            callback?.onError(ErrorMapper.convertError(error))
        }

        private fun onStorageLocationReceived(value: SettingsDefinitions.StorageLocation?) {
            if (value != null) {
                callback?.onSuccess(EnumConverter.toRainbowStorageLocation(value))
            } else {
                callback?.onSuccess(null)
            }
        }
    }

    /**
     * A null reply yields a default CameraSpec instead of an error.
     */
    private class ResolutionCallback(private val callback: DataCallback?) : CompletionCallbackWith<ResolutionAndFrameRate> {
        override  fun onSuccess(resolutionAndFrameRate: ResolutionAndFrameRate?) {
            onResolutionReceived(resolutionAndFrameRate)
        }

        override  fun onFailure(error: DJIError?) {
            callback?.onError(ErrorMapper.convertError(error))
        }

        private fun onResolutionReceived(value: ResolutionAndFrameRate?) {
            if (value != null) {
                callback?.onSuccess(CameraSpec(value.resolution.toString(), value.frameRate.toString(), value.fov.toString()))
            } else {
                callback?.onSuccess(CameraSpec())
            }
        }
    }

    /**
     * A null ratio is treated as UNKNOWN before conversion, so a successful reply always reaches
     * onSuccess with the converter's result.
     */
    private class PhotoAspectRatioCallback(private val callback: DataCallback) : CompletionCallbackWith<SettingsDefinitions.PhotoAspectRatio> {
        override  fun onSuccess(photoAspectRatio: SettingsDefinitions.PhotoAspectRatio?) {
            onAspectRatioReceived(photoAspectRatio)
        }

        override  fun onFailure(error: DJIError?) {
            callback.onError(ErrorMapper.convertError(error))
        }

        private fun onAspectRatioReceived(value: SettingsDefinitions.PhotoAspectRatio?) {
            val ratio = value ?: SettingsDefinitions.PhotoAspectRatio.UNKNOWN
            callback.onSuccess(EnumConverter.toRainbowPhotoAspectRatio(ratio))
        }
    }

    /**
     * Follows the same missing-camera and result-mapping pattern as the other setters.
     */
    fun setPhotoAspectRatio(ratio: RainbowPhotoAspectRatio, callback: ResultCallback?) {
        getCameraOrDefault { error ->
            sendAspectRatioResult(callback, error)
        }?.setPhotoAspectRatio(EnumConverter.toDjiPhotoAspectRatio(ratio), CompletionCallback<DJIError> { error ->
            sendAspectRatioError(callback, error)
        })
    }

    private fun sendAspectRatioResult(callback: ResultCallback?, error: ErrorInfo) {
        callback?.onResult(error)
    }

    private fun sendAspectRatioError(callback: ResultCallback?, error: DJIError?) {
        callback?.onResult(ErrorMapper.convertError(error))
    }

    /**
     * Takes a non-null callback. A missing camera reports through onError, and
     * PhotoAspectRatioCallback handles the reply.
     */
    fun queryPhotoAspectRatio(callback: DataCallback) {
        getCameraOrDefault { error ->
            reportCameraMissingForAspectRatio(callback, error)
        }?.getPhotoAspectRatio(PhotoAspectRatioCallback(callback))
    }

    private fun reportCameraMissingForAspectRatio(callback: DataCallback, error: ErrorInfo) {
        callback.onError(error)
    }

    /**
     * Only four flat modes map back by name. The other five that setFlatMode can send (burst, AEB,
     * hyper light, panorama and super resolution), along with any unknown mode, read back as
     * PHOTO_NORMAL.
     */
    private fun mapFlatCameraMode(value: SettingsDefinitions.FlatCameraMode): RainbowCameraMode {
        return when (value) {
            SettingsDefinitions.FlatCameraMode.PHOTO_SINGLE -> RainbowCameraMode.PHOTO_NORMAL
            SettingsDefinitions.FlatCameraMode.PHOTO_INTERVAL -> RainbowCameraMode.PHOTO_INTERVAL
            SettingsDefinitions.FlatCameraMode.VIDEO_NORMAL -> RainbowCameraMode.VIDEO_NORMAL
            SettingsDefinitions.FlatCameraMode.PHOTO_HIGH_RESOLUTION -> RainbowCameraMode.PHOTO_HIGH_RESOLUTION
            else -> RainbowCameraMode.PHOTO_NORMAL
        }
    }

    /**
     * Only SHOOT_PHOTO and RECORD_VIDEO are distinguished; any other mode, such as MEDIA_DOWNLOAD
     * set by enterPlayback, reads back as PHOTO_NORMAL.
     */
    private fun mapCameraMode(value: SettingsDefinitions.CameraMode): RainbowCameraMode {
        return when (value) {
            SettingsDefinitions.CameraMode.SHOOT_PHOTO -> RainbowCameraMode.PHOTO_NORMAL
            SettingsDefinitions.CameraMode.RECORD_VIDEO -> RainbowCameraMode.VIDEO_NORMAL
            else -> RainbowCameraMode.PHOTO_NORMAL
        }
    }

    /**
     * The strings come from each enum's toString so toResolutionAndFrameRate can match them back.
     */
    private fun toVideoResolutionInfo(rate: ResolutionAndFrameRate): CameraSpec {
        return CameraSpec(rate.resolution.toString(), rate.frameRate.toString(), rate.fov.toString())
    }

    /**
     * Matches each string against every constant's toString. A spec from getVideoResolutionRanges
     * therefore round-trips exactly, while a string that matches no constant leaves that part
     * UNKNOWN in the value sent to the camera.
     */
    private fun toResolutionAndFrameRate(info: CameraSpec): ResolutionAndFrameRate {
        var resolution = SettingsDefinitions.VideoResolution.UNKNOWN
        var videoFrameRate = SettingsDefinitions.VideoFrameRate.UNKNOWN
        var videoFov = SettingsDefinitions.VideoFov.UNKNOWN
        SettingsDefinitions.VideoResolution.values().forEach { item ->
            if (item.toString() == info.resolution) {
                resolution = item
            }
        }
        SettingsDefinitions.VideoFrameRate.values().forEach { item ->
            if (item.toString() == info.frameRate) {
                videoFrameRate = item
            }
        }
        SettingsDefinitions.VideoFov.values().forEach { item ->
            if (item.toString() == info.fov) {
                videoFov = item
            }
        }
        return ResolutionAndFrameRate(resolution, videoFrameRate, videoFov)
    }
}
