/*
 * Wraps the camera of the currently connected product behind one singleton. It turns the SDK's
 * camera calls, enums and DJIError results into the Rainbow data models and callbacks.
 * Camera-facing methods look the camera up again on each call. When it is missing, methods that
 * use the lambda form of getCamera report a "Camera is null" RainbowError, while those that use
 * the plain form return without calling back. Mode, download and system-state calls branch on
 * isFlatCameraModeSupported between the flat-mode API and the older CameraMode API. Key listeners
 * are wrapped in SDK KeyListeners and kept in mListenerMap so removeListener can find the wrapper
 * again.
 */
package com.example.sdk.camera

import com.example.base.dataModel.RainbowCameraMode
import com.example.base.dataModel.RainbowError
import com.example.base.dataModel.RainbowExposureSettings
import com.example.base.dataModel.RainbowModel
import com.example.base.dataModel.RainbowPhotoAspectRatio
import com.example.base.dataModel.RainbowPhotoFileFormat
import com.example.base.dataModel.RainbowPhotoTimeIntervalSettings
import com.example.base.dataModel.RainbowResolutionAndFrameRate
import com.example.base.dataModel.RainbowStorageLocation
import com.example.base.dataModel.RainbowStorageState
import com.example.base.dataModel.RainbowSystemState
import com.example.base.dataModel.RainbowVideoFileFormat
import com.example.base.dataModel.RainbowZoomCallback
import com.example.base.listener.RainbowCameraModeCallback
import com.example.base.listener.RainbowCompletionCallback
import com.example.base.listener.RainbowCompletionCallbackWith
import com.example.base.listener.RainbowKeyListener
import com.example.base.listener.RainbowUpdateCallback
import com.example.sdk.EnumUtil
import com.example.sdk.ObjectConvertUtils
import com.example.sdk.product.RainbowProduct
import com.example.sdk.sdkManager.RainbowSDKManager
import dji.common.camera.ResolutionAndFrameRate
import dji.common.camera.SettingsDefinitions
import dji.common.camera.SettingsDefinitions.CameraMode
import dji.common.camera.SettingsDefinitions.FlatCameraMode
import dji.common.camera.SettingsDefinitions.HybridZoomSpec
import dji.common.camera.SettingsDefinitions.OpticalZoomSpec
import dji.common.camera.SettingsDefinitions.PhotoAspectRatio
import dji.common.camera.SettingsDefinitions.PhotoTimeIntervalSettings
import dji.common.camera.SettingsDefinitions.StorageLocation
import dji.common.camera.StorageState
import dji.common.camera.WhiteBalance
import dji.common.error.DJIError
import dji.common.util.CommonCallbacks
import dji.common.util.CommonCallbacks.CompletionCallbackWith
import dji.keysdk.CameraKey
import dji.keysdk.DJIKey
import dji.keysdk.KeyManager
import dji.keysdk.callback.KeyListener
import dji.sdk.camera.Camera
import dji.sdk.sdkmanager.DJISDKManager
import dji.thirdparty.io.reactivex.Observable
import dji.thirdparty.io.reactivex.Observer
import dji.thirdparty.io.reactivex.disposables.Disposable

object RainbowCamera {
    /**
     * Reads the camera from the SDK manager's product on each call, so the result follows
     * connection changes; null when the manager or the product is absent.
     */
    fun getCamera(): Camera? {
        RainbowSDKManager.getSDKManager()?.product?.let {
            return it.camera
        }
        return null
    }

    /**
     * Keys each caller's RainbowKeyListener to the SDK KeyListener that wraps it, because the key
     * manager only knows the wrapper. Adding the same RainbowKeyListener twice overwrites its
     * entry, so only the latest wrapper stays reachable for removal.
     */
    private var mListenerMap = HashMap<RainbowKeyListener, KeyListener>()

    /**
     * Read from DJISDKManager on each access, so it is null whenever that manager or its key
     * manager is unavailable; callers skip the key-manager step on null.
     */
    private val keyManager: KeyManager?
        get() {
            return DJISDKManager.getInstance()?.keyManager
        }

    /**
     * Built anew on each access with code "0"; this is the error that the lambda form of getCamera
     * hands to callers.
     */
    private val nullRainbowError: RainbowError
        get() {
            return RainbowError("0", "Camera is null")
        }

    /**
     * Reports false, rather than failing, when there is no camera.
     */
    val isConnected: Boolean
        get() = getCamera()?.isConnected ?: false

    /**
     * Returns the camera when present; otherwise calls callback once with nullRainbowError and
     * returns null. Callers can then chain ?.let and report the missing camera in a single
     * expression.
     */
    private fun getCamera(callback: (RainbowError) -> Unit): Camera? {
        getCamera()?.let {
            return it
        } ?: kotlin.run {
            callback(nullRainbowError)
        }
        return null
    }

    /**
     * Legacy path for cameras without flat mode. It maps the Rainbow mode to a CameraMode and, for
     * the two photo modes, a ShootPhotoMode. Any other Rainbow mode keeps the defaults SHOOT_PHOTO
     * and no shoot mode. Example: PHOTO_INTERVAL gives setMode(SHOOT_PHOTO) and then
     * setShootPhotoMode(INTERVAL); VIDEO_NORMAL gives setMode(RECORD_VIDEO) only.
     */
    private fun setCameraMode(mode: RainbowCameraMode, callback: RainbowCompletionCallback?) {
        val camera = getCamera {
            callback?.onResult(it)
        }
        camera?.let { cam ->
            var shootMode: SettingsDefinitions.ShootPhotoMode? = null
            var cameraModeDJI = SettingsDefinitions.CameraMode.SHOOT_PHOTO
            when (mode) {
                RainbowCameraMode.PHOTO_NORMAL -> {
                    cameraModeDJI = SettingsDefinitions.CameraMode.SHOOT_PHOTO
                    shootMode = SettingsDefinitions.ShootPhotoMode.SINGLE
                }
                RainbowCameraMode.PHOTO_INTERVAL -> {
                    cameraModeDJI = SettingsDefinitions.CameraMode.SHOOT_PHOTO
                    shootMode = SettingsDefinitions.ShootPhotoMode.INTERVAL
                }
                RainbowCameraMode.VIDEO_NORMAL -> {
                    cameraModeDJI = SettingsDefinitions.CameraMode.RECORD_VIDEO
                }
                else -> {
                }
            }

            // The second step runs inside the setMode callback, so it starts only after the mode
            // switch has answered, whether or not that switch failed. For video, no shoot mode was
            // chosen, so the setMode error alone is reported.
            cam.setMode(cameraModeDJI) { djiError ->
                shootMode?.let { shootMode ->
                    val beforeDescription = ObjectConvertUtils.rainbowError(djiError)
                    // The caller gets one result for both steps. If setMode succeeded, only the
                    // shoot-mode error is converted; otherwise the setMode error is merged with it
                    // through addErrorDescription.
                    cam.setShootPhotoMode(shootMode) { error ->
                        if (beforeDescription == null) {
                            callback?.onResult(ObjectConvertUtils.rainbowError(error))
                        } else {
                            callback?.onResult(ObjectConvertUtils.addErrorDescription(beforeDescription, error))
                        }
                    }
                } ?: kotlin.run {
                    callback?.onResult(ObjectConvertUtils.rainbowError(djiError))
                }
            }
        }
    }

    /**
     * Returns without calling back when there is no camera. On an answer it passes the converted
     * error, true, and the zoomScale chosen by digitalZoom.
     */
    private fun setDigitalZoom(zoom: Float, zoomScale: Int, callback: RainbowZoomCallback?) {
        getCamera()?.let { cam ->
            cam.setDigitalZoomFactor(zoom) { error ->
                callback?.onResult(ObjectConvertUtils.rainbowError(error), true, zoomScale)
            }

        }
    }

    /**
     * Flat-mode path. The when is exhaustive with no else, so a new RainbowCameraMode value must
     * be mapped here before this compiles. PLAYBACK, MEDIA_DOWNLOAD, BROADCAST and UNKNOWN all
     * become FlatCameraMode.UNKNOWN and are still sent to setFlatMode.
     */
    private fun setFlatCameraMode(mode: RainbowCameraMode, callback: RainbowCompletionCallback?) {
        getCamera {
            callback?.onResult(it)
        }?.let { cam ->
            val flatCameraMode: FlatCameraMode = when (mode) {
                RainbowCameraMode.PHOTO_NORMAL -> FlatCameraMode.PHOTO_SINGLE
                RainbowCameraMode.PHOTO_INTERVAL -> FlatCameraMode.PHOTO_INTERVAL
                RainbowCameraMode.VIDEO_NORMAL -> FlatCameraMode.VIDEO_NORMAL
                RainbowCameraMode.PHOTO_HIGH_RESOLUTION -> FlatCameraMode.PHOTO_HIGH_RESOLUTION
                RainbowCameraMode.PLAYBACK -> FlatCameraMode.UNKNOWN
                RainbowCameraMode.MEDIA_DOWNLOAD -> FlatCameraMode.UNKNOWN
                RainbowCameraMode.BROADCAST -> FlatCameraMode.UNKNOWN
                RainbowCameraMode.UNKNOWN -> FlatCameraMode.UNKNOWN
                RainbowCameraMode.PHOTO_AEB -> FlatCameraMode.PHOTO_AEB
                RainbowCameraMode.PHOTO_BURST -> FlatCameraMode.PHOTO_BURST
                RainbowCameraMode.PHOTO_PANORAMA -> FlatCameraMode.PHOTO_PANORAMA
                RainbowCameraMode.PHOTO_HYPER_LIGHT -> FlatCameraMode.PHOTO_HYPER_LIGHT
                RainbowCameraMode.PHOTO_SUPER_RESOLUTION -> FlatCameraMode.PHOTO_SUPER_RESOLUTION
            }

            // A null SDK error converts to a null RainbowError, which callers treat as success.
            cam.setFlatMode(flatCameraMode) {
                callback?.onResult(ObjectConvertUtils.rainbowError(it))
            }

        }

    }

    /**
     * Clamps the requested focal length to maxHDSTZoom. Example: zoom 96 with max 72 sends 72;
     * zoom 48 sends 48. Returns without calling back when there is no camera; on an answer it
     * reports true with the scale chosen by hybridZoom.
     */
    internal fun setHybridZoom(zoom: Int, maxHDSTZoom: Int, zoomScale: Int, callback: RainbowZoomCallback?) {
        getCamera()?.let { cam ->
            val hybridZoom: Int = if (zoom >= maxHDSTZoom) maxHDSTZoom else zoom
            cam.setHybridZoomFocalLength(hybridZoom) {
                callback?.onResult(ObjectConvertUtils.rainbowError(it), true, zoomScale)
            }
        }
    }

    /**
     * Same clamping as setHybridZoom, but for the optical focal length. Example: zoom 60 with max
     * 30 sends 30.
     */
    internal fun setOpticalZoom(zoom: Int, maxHDSTZoom: Int, zoomScale: Int, callback: RainbowZoomCallback?) {
        getCamera()?.let { cam ->
            val opticalZoom: Int = if (zoom >= maxHDSTZoom) maxHDSTZoom else zoom
            cam.setOpticalZoomFocalLength(opticalZoom) {
                callback?.onResult(ObjectConvertUtils.rainbowError(it), true, zoomScale)
            }
        }
    }

    /**
     * Only four flat modes map to their own Rainbow mode; any other flat mode reads back as
     * PHOTO_NORMAL. So this is narrower than setFlatCameraMode's mapping: a camera set to
     * PHOTO_BURST reports PHOTO_NORMAL here.
     */
    private fun getRainbowCameraMode(flatCameraMode: FlatCameraMode): RainbowCameraMode {
        return when (flatCameraMode) {
            FlatCameraMode.PHOTO_SINGLE -> RainbowCameraMode.PHOTO_NORMAL
            FlatCameraMode.PHOTO_INTERVAL -> RainbowCameraMode.PHOTO_INTERVAL
            FlatCameraMode.VIDEO_NORMAL -> RainbowCameraMode.VIDEO_NORMAL
            FlatCameraMode.PHOTO_HIGH_RESOLUTION -> RainbowCameraMode.PHOTO_HIGH_RESOLUTION
            else -> RainbowCameraMode.PHOTO_NORMAL
        }
    }

    /**
     * Only photo and video are told apart; any other CameraMode, such as MEDIA_DOWNLOAD, reads
     * back as PHOTO_NORMAL.
     */
    private fun getRainbowCameraMode(cameraMode: CameraMode): RainbowCameraMode {
        return when (cameraMode) {
            CameraMode.SHOOT_PHOTO -> RainbowCameraMode.PHOTO_NORMAL
            CameraMode.RECORD_VIDEO -> RainbowCameraMode.VIDEO_NORMAL
            else -> RainbowCameraMode.PHOTO_NORMAL
        }
    }

    /**
     * Stores the toString text of each SDK enum value. getResolutionAndFrameRate matches on the
     * same text to convert back, so both sides must keep using toString.
     */
    private fun getRainbowResolutionAndFrameRate(rainbowResolutionAndFrameRate: ResolutionAndFrameRate): RainbowResolutionAndFrameRate {
        val resolution = rainbowResolutionAndFrameRate.resolution.toString()
        val frameRate = rainbowResolutionAndFrameRate.frameRate.toString()
        val format = rainbowResolutionAndFrameRate.fov.toString()
        return RainbowResolutionAndFrameRate(resolution, frameRate, format)
    }

    /**
     * Reverses getRainbowResolutionAndFrameRate. It scans each SDK enum's values() for a constant
     * whose toString equals the stored string. A part that matches nothing stays UNKNOWN, and if
     * several constants matched, the last one would win. Example: a resolution string taken
     * earlier from the camera finds its own constant again.
     */
    private fun getResolutionAndFrameRate(rainbowResolutionAndFrameRate: RainbowResolutionAndFrameRate): ResolutionAndFrameRate {
        var resolution: SettingsDefinitions.VideoResolution = SettingsDefinitions.VideoResolution.UNKNOWN
        var frameRate: SettingsDefinitions.VideoFrameRate = SettingsDefinitions.VideoFrameRate.UNKNOWN
        var fov: SettingsDefinitions.VideoFov = SettingsDefinitions.VideoFov.UNKNOWN
        SettingsDefinitions.VideoResolution.values().forEach { it ->
            if (it.toString() == rainbowResolutionAndFrameRate.resolution) {
                resolution = it
            }
        }
        SettingsDefinitions.VideoFrameRate.values().forEach { it ->
            if (it.toString() == rainbowResolutionAndFrameRate.frameRate) {
                frameRate = it
            }
        }

        SettingsDefinitions.VideoFov.values().forEach { it ->
            if (it.toString() == rainbowResolutionAndFrameRate.fov) {
                fov = it
            }
        }
        return ResolutionAndFrameRate(resolution, frameRate, fov)
    }

    /**
     * A null storage location becomes RainbowStorageLocation.UNKNOWN before conversion, so
     * EnumUtil.RAINBOWENUM only sees non-null values; isInserted is carried over as is.
     */
    private fun getRainbowStorageState(storageState: StorageState): RainbowStorageState {
        if (storageState.storageLocation == null) {
            return RainbowStorageState(RainbowStorageLocation.UNKNOWN, storageState.isInserted)
        }
        val locationRainbow: RainbowStorageLocation = EnumUtil.RAINBOWENUM(storageState.storageLocation)
        return RainbowStorageState(locationRainbow, storageState.isInserted)
    }

    /**
     * A null listener is ignored. The wrapper forwards the old and new values unchanged, and it is
     * stored in mListenerMap before registration so removeListener can look it up.
     */
    private fun addListener(key: DJIKey, listener: RainbowKeyListener?) {
        listener?.let {
            val djiListener = KeyListener { oldValue, newValue ->
                listener.onValueChange(oldValue, newValue)
            }
            mListenerMap[listener] = djiListener
            keyManager?.let {
                it.addListener(key, djiListener)
            }
        }

    }

    /**
     * Returns the listener it was given so the caller can keep it as the handle for
     * removeListenerResolutionFrameRate.
     */
    fun addListenerResolutionFrameRate(listener: RainbowKeyListener): RainbowKeyListener {
        val key = CameraKey.create(CameraKey.RESOLUTION_FRAME_RATE)
        addListener(key, listener)
        return listener
    }

    /**
     * Registers through RainbowSDKManager's key manager and forwards only the new value, cast to
     * Boolean, as a success. The SDK listener is not recorded in mListenerMap, so removeListener
     * has no handle for it; onFailure is never called here.
     */
    fun addSDCardIsInsertedListener(callbackWith: RainbowCompletionCallbackWith<Boolean>?) {
        RainbowSDKManager.getSDKManager()?.let {
            it.keyManager?.let {
                it.addListener(CameraKey.create(CameraKey.SDCARD_IS_INSERTED)) { oldValue, newValue ->
                    callbackWith?.onSuccess(newValue as Boolean)
                }
            }
        }
    }

    /**
     * Steps through fixed levels based on the current scale. Scale 1 sets factor 1.5 and reports
     * scale 2; scale 2 sets 2.0 and reports 4; scale 4 sets 1.0 and reports 1. Any other scale
     * does nothing and never calls back.
     */
    fun digitalZoom(mZoomScale: Int, callback: RainbowZoomCallback?) {
        when (mZoomScale) {
            1 -> {
                setDigitalZoom(1.5f, 2, callback)
            }
            2 -> {
                setDigitalZoom(2.0f, 4, callback)
            }
            4 -> {
                setDigitalZoom(1f, 1, callback)
            }
        }

    }

    /**
     * Mirrors setDownloadMode. Flat-mode cameras leave playback through exitPlayback, and others
     * switch back to SHOOT_PHOTO. With no camera, isFlatCameraModeSupported is false and the
     * legacy branch then finds no camera, so nothing calls back.
     */
    fun exitDownloadMode(callback: RainbowCompletionCallback?) {
        if (isFlatCameraModeSupported) {
            getCamera()?.let { cam ->
                cam.exitPlayback { error ->
                    callback?.onResult(ObjectConvertUtils.rainbowError(error))
                }
            }
        } else {
            getCamera()?.let { cam ->
                val djiCameraMode = CameraMode.SHOOT_PHOTO
                cam.setMode(djiCameraMode) { error ->
                    callback?.onResult(ObjectConvertUtils.rainbowError(error))
                }
            }
        }
    }

    /**
     * Reads the flat mode or the legacy mode, depending on support, and converts it with the
     * matching getRainbowCameraMode overload. No callback happens when the camera is missing (the
     * lambda passed in the legacy branch is empty) or when the SDK returns a null mode.
     */
    fun getCameraMode(callback: RainbowCameraModeCallback) {
        if (isFlatCameraModeSupported) {
            getCamera()?.let { cam ->
                cam.getFlatMode(object : CompletionCallbackWith<FlatCameraMode> {
                    override fun onFailure(djiError: DJIError?) {
                        callback?.onFailure(ObjectConvertUtils.rainbowError(djiError))

                    }

                    override fun onSuccess(flatCameraMode: FlatCameraMode?) {
                        flatCameraMode?.let {
                            getRainbowCameraMode(it)?.let {
                                callback?.onSuccess(it)
                            }
                        }

                    }

                })
            }
        } else {
            getCamera {
            }?.let { cam ->
                cam.getMode(object : CompletionCallbackWith<CameraMode> {
                    override fun onFailure(error: DJIError?) {
                        callback?.onFailure(ObjectConvertUtils.rainbowError(error))
                    }

                    override fun onSuccess(cameraMode: CameraMode?) {
                        cameraMode?.let {
                            getRainbowCameraMode(it)?.let {
                                callback?.onSuccess(it)
                            }
                        }
                    }

                })
            }
        }
    }

    /**
     * Even when the SDK returns a null ratio, success still fires, with the conversion of
     * PhotoAspectRatio.UNKNOWN.
     */
    fun getPhotoAspectRatio(callbackWith: RainbowCompletionCallbackWith<RainbowPhotoAspectRatio>) {
        getCamera {
            callbackWith?.onFailure(it)
        }?.let { cam ->
            cam.getPhotoAspectRatio(object : CompletionCallbackWith<SettingsDefinitions.PhotoAspectRatio> {
                override fun onFailure(djiError: DJIError?) {
                    callbackWith?.onFailure(ObjectConvertUtils.rainbowError(djiError))
                }

                override fun onSuccess(ratio: PhotoAspectRatio?) {
                    ratio?.let {
                        callbackWith?.onSuccess(EnumUtil.RAINBOWENUM(it))
                    } ?: kotlin.run {
                        callbackWith?.onSuccess(EnumUtil.RAINBOWENUM(SettingsDefinitions.PhotoAspectRatio.UNKNOWN))
                    }
                }

            })
        }
    }

    /**
     * Copies captureCount and timeIntervalInSeconds into the Rainbow model; a null result from the
     * SDK is passed on as onSuccess(null), not as a failure.
     */
    fun getPhotoTimeIntervalSettings(callbackWith: RainbowCompletionCallbackWith<RainbowPhotoTimeIntervalSettings>?) {
        getCamera {
            callbackWith?.onFailure(it)
        }?.let { cam ->
            cam.getPhotoTimeIntervalSettings(object : CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.PhotoTimeIntervalSettings> {
                override fun onFailure(djiError: DJIError?) {
                    callbackWith?.onFailure(ObjectConvertUtils.rainbowError(djiError))
                }

                override fun onSuccess(pTIS: PhotoTimeIntervalSettings?) {
                    val settings = pTIS?.let {
                        RainbowPhotoTimeIntervalSettings(it.captureCount, it.timeIntervalInSeconds)
                    }
                    callbackWith?.onSuccess(settings)
                }
            })
        }
    }

    /**
     * Reads cached key values synchronously rather than asking the camera. When the storage
     * location key is SDCARD, it returns the SD card's remaining megabytes; any other location,
     * including null, reads internal storage. The result is null when the key manager is missing
     * or the value is not an Int.
     */
    val storageLeftCapacity: Int?
        get() {
            val storageLocation = RainbowSDKManager.getSDKManager()?.keyManager?.getValue(CameraKey.create(CameraKey.CAMERA_STORAGE_LOCATION))
            return if (storageLocation == SettingsDefinitions.StorageLocation.SDCARD) {
                RainbowSDKManager.getSDKManager()?.keyManager?.getValue(CameraKey.create(CameraKey.SDCARD_REMAINING_SPACE_IN_MB)) as? Int
            } else {
                RainbowSDKManager.getSDKManager()?.keyManager?.getValue(CameraKey.create(CameraKey.INNERSTORAGE_REMAINING_SPACE_IN_MB)) as? Int
            }
        }

    /**
     * A null location from the SDK is reported as onSuccess(null).
     */
    fun getStorageLocation(callbackWith: RainbowCompletionCallbackWith<RainbowStorageLocation>?) {
        getCamera {
            callbackWith?.onFailure(it)
        }?.let { cam ->
            cam.getStorageLocation(object : CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.StorageLocation> {
                override fun onFailure(djiError: DJIError?) {
                    callbackWith?.onFailure(ObjectConvertUtils.rainbowError(djiError))
                }

                override fun onSuccess(sl: StorageLocation?) {
                    sl?.let {
                        callbackWith?.onSuccess(EnumUtil.RAINBOWENUM(it))
                    } ?: kotlin.run {
                        callbackWith?.onSuccess(null)
                    }
                }
            })
        }
    }

    /**
     * Converts with the same toString scheme as getRainbowResolutionAndFrameRate, written inline.
     * A null SDK value yields a default-constructed RainbowResolutionAndFrameRate rather than a
     * failure.
     */
    fun getVideoResolutionAndFrameRate(callbackWith: RainbowCompletionCallbackWith<RainbowResolutionAndFrameRate>?) {
        getCamera {
            callbackWith?.onFailure(it)

        }?.let { cam ->
            cam.getVideoResolutionAndFrameRate(object : CompletionCallbackWith<ResolutionAndFrameRate> {
                override fun onFailure(djiError: DJIError?) {
                    callbackWith?.onFailure(ObjectConvertUtils.rainbowError(djiError))
                }

                override fun onSuccess(resolutionAndFrameRate: ResolutionAndFrameRate?) {

                    if (resolutionAndFrameRate != null) {
                        callbackWith?.onSuccess(RainbowResolutionAndFrameRate(resolutionAndFrameRate.resolution.toString(), resolutionAndFrameRate.frameRate.toString(), resolutionAndFrameRate.fov.toString()))
                    } else {
                        callbackWith?.onSuccess(RainbowResolutionAndFrameRate())
                    }
                }
            })
        }
    }

    /**
     * Synchronous. Returns an empty array when there is no camera or the capability range is null;
     * otherwise it converts each entry in the order given.
     */
    fun getVideoResolutionAndFrameRateRange(): Array<RainbowResolutionAndFrameRate> {
        getCamera()?.let { cam ->
            cam.capabilities.videoResolutionAndFrameRateRange()?.let {
                return Array(it.size) { i ->
                    getRainbowResolutionAndFrameRate(it[i])
                }
            } ?: kotlin.run {
                return arrayOf()
            }

        } ?: kotlin.run {
            return arrayOf()
        }
    }

    /**
     * Checks in a fixed priority: optical, then hybrid, then digital. Example: a camera supporting
     * both optical and hybrid zoom reports "OpticalZoom". A hybrid camera on the DJI_MINI_2 model
     * reports "DigitalZoom". When the product is connected but no camera is found, the result is
     * "Nonsupport"; "NotConnected" depends only on RainbowProduct.isConnected.
     */
    fun getZoomType(): String {
        val product = RainbowProduct
        if (product.isConnected) {
            getCamera()?.let {
                if (it.isOpticalZoomSupported) {
                    return "OpticalZoom"
                }
            }
            getCamera()?.let {
                if (it.isHybridZoomSupported) {
                    product.model?.let {
                        if (it == RainbowModel.DJI_MINI_2) {
                            return "DigitalZoom"
                        }
                    }
                    return "HybridZoom"
                }
            }
            getCamera()?.let {
                if (it.isDigitalZoomSupported) {
                    return "DigitalZoom"
                }
            }
            return "Nonsupport"
        } else {
            return "NotConnected"
        }
    }

    /**
     * Reads the hybrid spec and multiplies the minimum focal length by 2, 4 or 8 for current
     * scales 1, 2 or 4; any other scale resets to the minimum with scale 1. When the product
     * reaches the maximum, the reported scale is 21, 41 or 81 instead, and setHybridZoom clamps to
     * the maximum. Example: min 24, max 48, scale 1 gives 48 ≥ 48, so it sends 48 and reports 21.
     */
    fun hybridZoom(mZoomScale: Int, callback: RainbowZoomCallback?) {
        getCamera()?.let { cam ->
            cam.getHybridZoomSpec(object : CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.HybridZoomSpec> {
                override fun onFailure(djiError: DJIError?) {
                    callback?.onResult(ObjectConvertUtils.rainbowError(djiError), false, mZoomScale)
                }

                override fun onSuccess(hybridZoomSpec: HybridZoomSpec?) {
                    val fl = hybridZoomSpec?.focalLengthStep
                    val min = hybridZoomSpec?.minHybridFocalLength
                    val max = hybridZoomSpec?.maxHybridFocalLength
                    // A missing spec part, or equal minimum and maximum (no zoom range), calls
                    // back with a null error, false and the scale unchanged, without setting any
                    // zoom.
                    if (min == null || max == null || min == max) {
                        callback?.onResult(null, false, mZoomScale)
                    } else {
                        when (mZoomScale) {
                            1 -> {
                                setHybridZoom(min * 2, max, if ((min * 2) >= max) 21 else 2, callback)
                            }
                            2 -> {
                                setHybridZoom(min * 4, max, if ((min * 4) >= max) 41 else 4, callback)
                            }
                            4 -> {
                                setHybridZoom(min * 8, max, if ((min * 8) >= max) 81 else 8, callback)
                            }
                            else -> {
                                setHybridZoom(min, max, 1, callback)
                            }
                        }
                    }
                }

            })
        }

    }


    /**
     * False when there is no camera, so methods that branch on this take the legacy path, where
     * they also find no camera.
     */
    val isFlatCameraModeSupported: Boolean
        get() {
            getCamera()?.let {
                return it.isFlatCameraModeSupported
            } ?: run {
                return false
            }
        }

    /**
     * False when there is no camera, rather than failing.
     */
    val isInternalStorageSupported: Boolean
        get() {
            getCamera()?.let {
                return it.isInternalStorageSupported
            } ?: run {
                return false
            }
        }

    /**
     * False when there is no camera, rather than failing.
     */
    val isMediaDownloadModeSupported: Boolean
        get() {
            getCamera()?.let {
                return it.isMediaDownloadModeSupported
            } ?: run {
                return false
            }
        }
    /**
     * True when the product or its camera is currently unavailable.
     */
    fun isNull(): Boolean {
        return getCamera() == null
    }

    /**
     * Same stepping as hybridZoom, using the optical spec. Example: min 10, max 30, scale 1 gives
     * 20 < 30, so it sends 20 and reports 2; scale 2 gives 40 ≥ 30, so it sends 30 and reports 41.
     */
    fun opticalZoom(mZoomScale: Int, callback: RainbowZoomCallback?) {
        getCamera()?.let { cam ->
            cam.getOpticalZoomSpec(object : CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.OpticalZoomSpec> {
                override fun onFailure(djiError: DJIError?) {
                    callback?.onResult(ObjectConvertUtils.rainbowError(djiError), false, mZoomScale)
                }

                override fun onSuccess(opticalZoomSpec: OpticalZoomSpec?) {
                    val fl = opticalZoomSpec?.focalLengthStep
                    val min = opticalZoomSpec?.minFocalLength
                    val max = opticalZoomSpec?.maxFocalLength
                    // Without a usable range, it calls back with a null error and false and leaves
                    // the focal length untouched.
                    if (min == null || max == null || min == max) {
                        callback?.onResult(null, false, mZoomScale)
                    } else {
                        when (mZoomScale) {
                            1 -> {
                                setOpticalZoom(min * 2, max, if ((min * 2) >= max) 21 else 2, callback)
                            }
                            2 -> {
                                setOpticalZoom(min * 4, max, if ((min * 4) >= max) 41 else 4, callback)
                            }
                            4 -> {
                                setOpticalZoom(min * 8, max, if ((min * 8) >= max) 81 else 8, callback)
                            }
                            else -> {
                                setOpticalZoom(min, max, 1, callback)
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * A listener not in the map does nothing. Otherwise the SDK wrapper is removed from the key
     * manager, and the map entry is dropped even when the key manager is unavailable.
     */
    fun removeListener(listener: RainbowKeyListener) {
        mListenerMap[listener]?.let {
            keyManager?.let { km ->
                km.removeListener(it)
            }
            mListenerMap.remove(listener)
        }
    }

    /**
     * Delegates to removeListener, since the resolution listener is stored in the same map.
     */
    fun removeListenerResolutionFrameRate(listener: RainbowKeyListener) {
        removeListener(listener)
    }

    /**
     * Flat-mode cameras enter playback, and others switch to MEDIA_DOWNLOAD mode; exitDownloadMode
     * undoes either. Returns without calling back when there is no camera.
     */
    fun setDownloadMode(callback: RainbowCompletionCallback?) {
        if (isFlatCameraModeSupported) {
            getCamera()?.let { cam ->
                cam.enterPlayback { djiError: DJIError? ->
                    callback?.onResult(ObjectConvertUtils.rainbowError(djiError))
                }

            }
        } else {
            getCamera()?.let { cam ->
                val djiCameraMode = CameraMode.MEDIA_DOWNLOAD

                cam.setMode(djiCameraMode) { djiError: DJIError? ->
                    callback?.onResult(ObjectConvertUtils.rainbowError(djiError))

                }
            }
        }
    }

    /**
     * Converts each exposure update: aperture and compensation via toString, and iso passed
     * through. An AUTO shutter speed is sent as the text " AUTO ", spaces included, instead of its
     * toString.
     */
    fun setExposureSettingsCallback(callback: RainbowUpdateCallback<RainbowExposureSettings>?) {
        getCamera()?.let { cam ->
            cam.setExposureSettingsCallback { exposureSettings ->
                var shutterSpeed: String = exposureSettings.shutterSpeed.toString()
                if (exposureSettings.shutterSpeed == SettingsDefinitions.ShutterSpeed.AUTO) {
                    shutterSpeed = " AUTO "
                }
                callback?.onUpdate(RainbowExposureSettings(exposureSettings.aperture.toString(), shutterSpeed, exposureSettings.iso, exposureSettings.exposureCompensation.toString()))
                Unit
            }
        }
    }

    /**
     * Checks the camera first, reporting the "Camera is null" error if absent, then picks the flat
     * or legacy setter; those setters look the camera up again.
     */
    fun setMode(mode: RainbowCameraMode, callback: RainbowCompletionCallback?) {
        getCamera {
            callback?.onResult(it)
        }?.let { cam ->
            if (isFlatCameraModeSupported) {
                setFlatCameraMode(mode, callback)
            } else {
                setCameraMode(mode, callback)
            }
        }
    }

    /**
     * The Rainbow ratio is converted with EnumUtil.DJIENUM before sending; the SDK's error is
     * converted the same way as elsewhere.
     */
    fun setPhotoAspectRatio(photoAspectRatio: RainbowPhotoAspectRatio, callback: RainbowCompletionCallback?) {
        getCamera {
            callback?.onResult(it)
        }?.let { cam ->

            cam.setPhotoAspectRatio(EnumUtil.DJIENUM(photoAspectRatio)) {
                callback?.onResult(ObjectConvertUtils.rainbowError(it))
            }
        }
    }

    /**
     * concatMap subscribes to step 1 only after step 0 completes, so the format change finishes
     * before the interval is written. Neither step emits items; success is signalled only by
     * completion.
     */
    fun setPhotoTimeIntervalSettings(captureCount: Int, timeIntervalInSeconds: Int, callback: RainbowCompletionCallback?) {
        // Step 0 switches to JPEG for short intervals, step 1 applies the interval settings.
        Observable.fromArray(0, 1).concatMap { operation ->
            Observable.create<Int> { e ->
                when (operation) {
                    // Step 0 completes whatever error setPhotosFileFormat reports, so a failed
                    // JPEG switch does not stop step 1.
                    0 -> {
                        // The bound is inclusive: an interval of 5 seconds switches to JPEG first,
                        // and 6 seconds goes straight to step 1.
                        if (timeIntervalInSeconds <= 5) {
                            setPhotosFileFormat(RainbowPhotoFileFormat.JPEG, object: RainbowCompletionCallback {
                                override fun onResult(error: RainbowError?) {
                                    e.onComplete()
                                }
                            })
                        } else {
                            e.onComplete()
                        }
                    }
                    1 -> {
                        // With no camera, step 1 fails with the "Camera is null" description,
                        // which reaches the caller as error "1088".
                        getCamera {
                            e.onError(Throwable(it.description))
                        }?.let { cam ->
                            cam.setPhotoTimeIntervalSettings(SettingsDefinitions.PhotoTimeIntervalSettings(captureCount, timeIntervalInSeconds)) { djiError: DJIError? ->
                                if (djiError == null) {
                                    e.onComplete()
                                } else {
                                    e.onError(Throwable(djiError.description))
                                }
                            }
                        }
                    }
                }
            }
        }.subscribe(object : Observer<Int> {
            // Reached only after both steps have completed, so a null result means the interval
            // settings were accepted.
            override fun onComplete() {
                callback?.onResult(null)
            }

            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: Int) {

            }

            // Any step error arrives here with its description as the message; an absent message
            // becomes an empty string.
            override fun onError(e: Throwable) {
                callback?.onResult(RainbowError("1088", e.message ?: ""))
            }

        })

    }

    /**
     * With no camera, the callback receives the "Camera is null" error. When this runs as step 0
     * of setPhotoTimeIntervalSettings, that step still completes.
     */
    fun setPhotosFileFormat(format: RainbowPhotoFileFormat, callback: RainbowCompletionCallback?) {
        getCamera {
            callback?.onResult(it)
        }?.let { cam ->
            cam.setPhotoFileFormat(EnumUtil.DJIENUM(format)) {
                // A null SDK error converts to a null result, meaning success.
                callback?.onResult(ObjectConvertUtils.rainbowError(it))
            }
        }

    }

    /**
     * If EnumUtil.DJIENUM has no SDK value for the location (returns null), the method returns
     * without checking the camera or calling back.
     */
    fun setStorageLocation(storageLocation: RainbowStorageLocation, callback: RainbowCompletionCallback?) {
        EnumUtil.DJIENUM(storageLocation)?.let { djiStorageLocation ->
            getCamera {
                callback?.onResult(it)
            }?.let { cam ->
                cam.setStorageLocation(djiStorageLocation) { djiError: DJIError? ->
                    callback?.onResult(ObjectConvertUtils.rainbowError(djiError))
                }
            }
        }

    }

    /**
     * Converts each storage update through getRainbowStorageState, so a null location arrives as
     * UNKNOWN.
     */
    fun setStorageStateCallBack(callback: RainbowUpdateCallback<RainbowStorageState>?) {
        getCamera()?.let { cam ->
            cam.setStorageStateCallBack { storageState ->
                callback?.onUpdate(getRainbowStorageState(storageState))
                Unit
            }
        }
    }

    /**
     * isFlatCameraModeSupported is evaluated on each update, looking the camera up again, and the
     * mode goes through the read-back mappings. So a camera in PHOTO_BURST reports PHOTO_NORMAL
     * here.
     */
    fun setSystemStateCallback(callback: RainbowUpdateCallback<RainbowSystemState>?) {
        getCamera()?.let {
            it.setSystemStateCallback { systemState ->
                val cameraMode: RainbowCameraMode =
                    if (isFlatCameraModeSupported) {
                        getRainbowCameraMode(systemState.flatMode)
                    } else {
                        getRainbowCameraMode(systemState.mode)
                    }

                callback?.onUpdate(
                    RainbowSystemState(
                        cameraMode,
                        systemState.isRecording,
                        systemState.isShootingIntervalPhoto,
                        systemState.currentVideoRecordingTimeInSeconds
                    )
                )
            }
        }
    }

    /**
     * As with setStorageLocation, a format with no SDK counterpart returns without any callback.
     */
    fun setVideoFileFormat(videoFileFormat: RainbowVideoFileFormat, callback: RainbowCompletionCallback?) {
        EnumUtil.DJIENUM(videoFileFormat)?.let { djiVideoFileFormat ->
            getCamera {
                callback?.onResult(it)
            }?.let { cam ->
                cam.setVideoFileFormat(djiVideoFileFormat) { djiError: DJIError? ->
                    callback?.onResult(ObjectConvertUtils.rainbowError(djiError))
                }
            }
        }
    }

    /**
     * The strings are matched back to SDK constants by getResolutionAndFrameRate; a part that
     * matches nothing is sent as UNKNOWN.
     */
    fun setVideoResolutionAndFrameRate(resolutionAndFrameRate: RainbowResolutionAndFrameRate, callback: RainbowCompletionCallback?) {
        getCamera {
            callback?.onResult(it)
        }?.let { cam ->
            cam.setVideoResolutionAndFrameRate(getResolutionAndFrameRate(resolutionAndFrameRate)) { djiError: DJIError? ->
                callback?.onResult(ObjectConvertUtils.rainbowError(djiError))
            }
        }
    }

    /**
     * The index selects a WhiteBalancePreset by position in values() and must lie in 0 until
     * values().size. Otherwise values()[index] throws before any callback.
     */
    fun setWhiteBalance(index: Int, callback: RainbowCompletionCallback?) {
        getCamera {
            callback?.onResult(it)
        }?.let { cam ->
            var whiteBalance: WhiteBalance = WhiteBalance(SettingsDefinitions.WhiteBalancePreset.values()[index])
            cam.setWhiteBalance(whiteBalance){ djiError: DJIError? ->
                callback?.onResult(ObjectConvertUtils.rainbowError(djiError))
            }
        }
    }

    /**
     * Unlike startShootPhoto, this returns without calling back when there is no camera.
     */
    fun startRecord(callback: RainbowCompletionCallback?) {
        getCamera()?.let { cam ->
            cam.startRecordVideo { djiError: DJIError? ->
                callback?.onResult(ObjectConvertUtils.rainbowError(djiError))
            }
        }
    }

    /**
     * Reports the "Camera is null" error when there is no camera; otherwise it passes the
     * converted SDK result.
     */
    fun startShootPhoto(callback: RainbowCompletionCallback?) {
        getCamera {
            callback?.onResult(it)
        }?.let { cam ->
            cam.startShootPhoto { djiError: DJIError? ->
                callback?.onResult(ObjectConvertUtils.rainbowError(djiError))
            }
        }
    }

    /**
     * Like startRecord, this returns without calling back when there is no camera.
     */
    fun stopRecord(callback: RainbowCompletionCallback?) {
        getCamera()?.let { cam ->
            cam.stopRecordVideo { djiError: DJIError? ->
                callback?.onResult(ObjectConvertUtils.rainbowError(djiError))
            }
        }
    }

    /**
     * Reports the "Camera is null" error when there is no camera, matching startShootPhoto.
     */
    fun stopShootPhoto(callback: RainbowCompletionCallback?) {
        getCamera {
            callback?.onResult(it)
        }?.let { cam ->
            cam.stopShootPhoto { djiError: DJIError? ->
                callback?.onResult(ObjectConvertUtils.rainbowError(djiError))
            }
        }
    }

}
