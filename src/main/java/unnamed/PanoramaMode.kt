/*
 * Runs the panorama flight mode: it builds the mode's screen, starts a panorama shoot, downloads
 * the photos and stitches them into one picture. A shoot takes one of two paths. Mode 2 uploads a
 * two-point waypoint mission whose actions pitch the gimbal, turn the aircraft and shoot. Every
 * other mode fills waypointCommands with gimbal, yaw and shoot steps, and startShooting then plays
 * them one at a time. When the last photo is taken, captureCover stores a DownloadTask.
 * startDownload then fetches the files in that task's time window, and composeAndSave or a cloud
 * upload turns them into the panorama. saveAutoStopRecord is the shared teardown that every stop,
 * failure and finish path goes through.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.rainbow.drone.R

import com.example.base.dataModel.DroneInfo
import com.example.base.dataModel.RainbowCameraFocusMode
import com.example.base.dataModel.RainbowGimbalMode
import com.example.base.dataModel.RainbowPhotoAspectRatio
import com.example.base.dataModel.RainbowWaypointActionType
import com.example.base.dataModel.RainbowWaypointMissionFinishedAction
import com.example.base.dataModel.RainbowWaypointMissionFlightPathMode
import com.example.base.dataModel.RainbowWaypointMissionHeadingMode
import com.example.sdk.ux.RainbowReturnHomeWidget
import com.github.amlcurran.showcaseview.ShowcaseView
import com.lorravel.ImageStitcher

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.File

import mobi.selrorex.drone.RainbowApp
import mobi.selrorex.drone.data.flyrecord.FlyRecord
import mobi.selrorex.drone.data.mission.DownloadTask
import mobi.selrorex.drone.data.mission.MissionDownloadListView
import mobi.selrorex.drone.ui.home.BaseMode
import mobi.selrorex.drone.ui.home.RainbowMode
import mobi.selrorex.drone.ui.home.panorama.PanoramaDownloadDialog
import mobi.selrorex.drone.ui.home.panorama.PanoramaMission
import mobi.selrorex.drone.ui.home.panorama.PanoramaSettingView
import mobi.selrorex.drone.ui.home.panorama.PanoramaStartDialog
import mobi.selrorex.drone.ui.home.panorama.UtilityAppsView
import mobi.selrorex.drone.ui.home.view.CustomFPVWidget
import mobi.selrorex.drone.ui.home.view.mapview.MapManager
import mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor
import mobi.selrorex.drone.util.MediaStoreUtil
import mobi.selrorex.drone.util.StorageUtils

/**
 * attachView must run before show, hide, the map-button methods or any click handler, because all
 * of them touch lateinit views that only bindViews assigns.
 */
class PanoramaMode(activity: Activity, mapManager: MapManager) : BaseMode(activity) {
    private val tag = "oGc"
    /**
     * The state codes for updateStatus. Idle hides the status strip, busy shows only the status
     * text, and any other value shows both the status and the parameter text.
     */
    private val stateIdle = 1
    private val stateBusy = 2

    val panoramaTag = "panoraw"
    private val coverName = "cover"
    /**
     * Filled by buildSweepCommands or buildGimbalCommands right before startShooting reads it.
     * Each build clears the list first, so the list only ever holds one shoot's steps.
     */
    private val waypointCommands: MutableList<MissionAction> = ArrayList()
    /**
     * Holds the settings for the next shoot. showModeTip's callback replaces it, but only while no
     * mission runs, so a running shoot keeps the object it started with.
     */
    private var mission = PanoramaMission()

    /**
     * Nothing in this class reassigns it, so it stays 0. updateStatus then treats it as neither
     * idle nor busy and shows both the "downloading" text and the count.
     */
    private var downloadStatus = 0

    private lateinit var mBinding: PanoramaLayoutBinding
    lateinit var mPanoramaLayout: View
    lateinit var mRootLayout: RelativeLayout
    lateinit var mPictureTv: TextView
    lateinit var mPanoramaStatusLayout: LinearLayout
    lateinit var mPanroamaStatus: TextView
    lateinit var mPanoramaParameter: TextView
    lateinit var mPanoBtnContainer: ViewGroup
    lateinit var mPanroamaStartBtn: ImageButton

    lateinit var mPanoramaDownload: ImageButton
    lateinit var mReturnHomeWidget: RainbowReturnHomeWidget
    lateinit var mFPVWidget: CustomFPVWidget

    /**
     * shotIndex counts photos taken during a shoot, and photoCount counts files received during a
     * download. saveAutoStopRecord zeroes both.
     */
    private var shotIndex = 0
    private var photoCount = 0

    private var panoramaWidget: PanoramaDownloadDialog? = null
    private var helpWidget: UtilityAppsView? = null
    private var modeTipWidget: PanoramaSettingView? = null
    private var imageStitcher: ImageStitcher? = null

    private var downloading = false
    private var missionWidget: PanoramaStartDialog? = null
    private var downloadSubscription: Disposable? = null
    private var missionSubscription: Disposable? = null
    /**
     * Set by applyAspectRatio only when it really changes the camera's ratio. saveAutoStopRecord
     * puts that ratio back and clears the field, so a camera that was already 4:3 is never reset.
     */
    private var aspectRatio: RainbowPhotoAspectRatio? = null
    private var stitchSubscription: Disposable? = null
    private var compositeSubscription: Disposable? = null
    private var downloadWidget: MissionDownloadListView? = null
    private var detailWidget: PanoramaDialog? = null
    /**
     * Neither value is reassigned anywhere in the class, so the waypoint builders always start at
     * pitch 0 and at yaw 0.
     */
    private var startAngle = 0
    private var yawOffset = 0

    init {
        this.mapManager = mapManager
        // Registers this mode's label, icon and RainbowMode.PANORAMA as the entry that BaseMode
        // shows in the mode selector.
        fpvMode = RainbowModeEntry(activity.resources.getString(
                R.string.mode_pano), R.mipmap.ic_panorama, RainbowMode.PANORAMA)
    }

    /**
     * Used as the digital zoom that setupCamera asks for. Because it is neither 1 nor 3,
     * isShotPoint always takes its denser skip rule.
     */
    val zoomLevel = 7

    override fun hideMapButtons() {
        mPanoBtnContainer.visibility = View.INVISIBLE
    }

    override fun init() {
        super.init()
        ensureOutputDir()
    }

    /**
     * The teardown runs first, so subscriptions, the stitcher and the mission are stopped. Only
     * then are the dialogs dismissed and the pending main-thread work dropped, before the base
     * class tears down.
     */
    override fun uninit() {
        saveAutoStopRecord()
        releaseWidgets()
        mainHandler?.removeCallbacksAndMessages(null)
        super.uninit()
    }

    override fun showMapButtons() {
        mPanoBtnContainer.visibility = View.VISIBLE
    }

    override fun getMode(): RainbowMode = RainbowMode.PANORAMA

    // A panorama runs in the air: running is the flag setActive clears, not being airborne.
    override fun isMissionRunning(): Boolean = isActive

    override fun onStartMode() {}

    override fun show() {
        super.show()
        mPanoBtnContainer.visibility = View.VISIBLE
        mPanoramaLayout.visibility = View.VISIBLE
        // Shows the planned total until a shoot is under way; updateShotText then switches the
        // label to the "done/total" form.
        mPictureTv.text = mission.totalPictures.toString()
        // The stitcher is reused across show() calls, but init() runs every time.
        // saveAutoStopRecord releases and drops it.
        if (imageStitcher == null) {
            imageStitcher = ImageStitcher(activity)
        }
        // init runs on every show, even when the stitcher object is reused.
        imageStitcher?.init()
        updateShotText()
        showChangesetTip()
        // Picks the rotation style from the current heading, so the first turn of a capture goes
        // to the nearest of the four cardinal yaws.
        updateRotationMode()
    }

    override fun hide() {
        super.hide()
        mPanoramaLayout.visibility = View.GONE
        releaseWidgets()
    }

    override fun onAircraftUpdate(status: AircraftStatus, active: Boolean) {
        super.onAircraftUpdate(status, active)
        scheduleCameraRecenter(active)
    }

    override fun resetMapOverlays() {
    }

    /**
     * This is the teardown for every end of a shoot or download: user stop, mission finish, upload
     * failure, start failure, and completion after the cover is captured.
     */
    override fun saveAutoStopRecord() {
        super.saveAutoStopRecord()
        // This check has to come before setActive(false): isMissionRunning reads the same flag,
        // and once the flag is cleared the stop toast would never show.
        if (isMissionRunning()) {
            showToastText(activity, stopTipText)
        }
        // Asks the controller to stop any waypoint mission. The callback shows its own stop
        // message only if the mode still counts as running when it arrives.
        registerMissionStopListener()
        setActive(false)
        // The restore waits one second after the stop, and it does nothing unless applyAspectRatio
        // saved a previous ratio.
        mainHandler?.postDelayed({
            // Restore the aspect ratio the camera had before the panorama switched it to 4:3
            val ratio = aspectRatio
            if (ratio != null) {
                CameraController.setPhotoAspectRatio(ratio, object : ResultCallback {
                    override fun onResult(error: ErrorInfo?) {}
                })
                aspectRatio = null
            }
        }, 1000L)
        // Resets the download manager and drops every stream (composite, stitch, mission and
        // download), so no late callback can touch counters that are about to be zeroed.
        MediaDownloadManager.getInstance().resetState()
        compositeSubscription?.dispose()
        compositeSubscription = null
        imageStitcher?.release()
        imageStitcher = null
        stitchSubscription?.dispose()
        stitchSubscription = null
        missionSubscription?.dispose()
        shotIndex = 0
        photoCount = 0
        downloading = false
        panoramaWidget?.dismiss()
        panoramaWidget = null
        downloadSubscription?.dispose()
        downloadSubscription = null
        updateShotText()
        updateStatus(stateIdle, "", "")
        // Stops every heading and gimbal task the executor may still be running for startShooting.
        WaypointMissionExecutor.getInstance().stopAll()
    }

    /**
     * The order is the base-class start check, then a check that the camera has either an SD card
     * or internal storage, then the pre-flight checks. Only when those pass does runByMode pick
     * the shoot path.
     */
    override fun startMission() {
        if (!canStartMission()) {
            return
        }
        if (!CameraController.isSdCardInserted() &&
                !CameraController.isInternalStorageSupported()) {
            showErrorToast(activity, R.string.check_camera_no_sd_card_reason)
            return
        }
        showPreFlightChecks(aircraftAltitude, ArrayList(), false) { runByMode() }
    }

    /**
     * The two panorama views come from the activity's hierarchy; the rest come from mBinding, so
     * attachView has to set mBinding first.
     */
    private fun bindViews() {
        mPanoramaLayout = activity.findViewById<View>(R.id.panorama_layout)!!
        mRootLayout = activity.findViewById<RelativeLayout>(dji.ux.R.id.root_layout)!!
        mPictureTv = mBinding.pictureTv
        mPanoramaStatusLayout = mBinding.panoramaStatusLayout
        mPanroamaStatus = mBinding.panoramaStatus
        mPanoramaParameter = mBinding.panoramaParameter
        mPanoBtnContainer = mBinding.panoBtnContainer
        mPanroamaStartBtn = mBinding.startPanoramaMission
        mPanoramaDownload = mBinding.panoramaDownload
        mReturnHomeWidget = mBinding.returnHomeWidget
        mFPVWidget = activity.findViewById<CustomFPVWidget>(R.id.fpvwidget)!!
    }

    /**
     * Each button goes through onClick, which dispatches on view id. The return-home widget goes
     * to the base class's return-home handler instead.
     */
    private fun bindClickListeners() {
        mBinding.panoramaMissionSetting.setOnClickListener { onClick(it) }
        mBinding.startPanoramaMission.setOnClickListener { onClick(it) }
        mBinding.stopPanoramaMission.setOnClickListener { onClick(it) }
        mBinding.panoramaDownload.setOnClickListener { onClick(it) }
        mBinding.panoBtnMylocationType.setOnClickListener { onClick(it) }
        mBinding.panoramaBtnHelp.setOnClickListener { onClick(it) }
        mBinding.panoramaStatus.setOnClickListener { onClick(it) }
        mReturnHomeWidget.setOnClickListener { handleReturnHome(mReturnHomeWidget) }
    }

    /**
     * Runs only until the tip key is stored. It opens the settings view, points a hint at its mode
     * tip, and after that hint is released it points a second hint at the start button.
     */
    private fun showChangesetTip() {
        val key = StringConstants.PANORAMA_CHANGESET_TIP
        val shown = SettingsStore.getBoolean(key, false)
        if (!shown) {
            showModeTip()
            // If showModeTip did not leave a settings view, the whole tip chain is skipped.
            val settingsView = modeTipWidget ?: return
            showHintView(settingsView.mModeTip, R.string.panorama_changeset_tip_title, R.string.panorama_changeset_tip_text,
                    key, 200, object : GestureListener {
                override fun onPressed(showcaseView: ShowcaseView) {}
                override fun onMoved(showcaseView: ShowcaseView) {}
                override fun onReleased(showcaseView: ShowcaseView) {
                    showHintView(mPanroamaStartBtn, R.string.panorama_start_tip_title, R.string.panorama_start_tip_text,
                            StringConstants.PANORAMA_START_TIP, 200, null)
                }

                override fun onTouch(motionEvent: MotionEvent) {}
            })
        }
    }

    /**
     * Dismisses the dialogs but keeps the references. showPanoramaWidget and showModeTip test
     * isShowing, not null, before they reuse a dialog.
     */
    private fun releaseWidgets() {
        modeTipWidget?.dismiss()
        panoramaWidget?.dismiss()
        helpWidget?.dismiss()
        missionWidget?.dismiss()
    }

    /**
     * Creates the panorama folder that downloads, covers and stitched files are written under.
     */
    private fun ensureOutputDir() {
        val file = File(StorageUtils.getPanoramaPath())
        if (!file.exists()) {
            file.mkdirs()
        }
    }

    /**
     * Central click dispatcher for the mode's buttons, keyed on view id. An id not listed here
     * does nothing.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.pano_btn_mylocation_type -> {
                modeHost?.onAction(Intent("goto_person_location"), null, null)
            }
            R.id.panorama_btn_help -> {
                showHelpWidget()
            }
            // Opens the list of past panorama tasks stored for this mode. Its two callbacks either
            // delete the chosen tasks or open the detail dialog for one task.
            R.id.panorama_download -> {
                downloadWidget = MissionDownloadListView(activity)
                downloadWidget?.setRootView(mRootLayout)
                downloadWidget?.setRainbowMode(getMode())
                downloadWidget?.setDownloadTaskList(DownloadTaskStore.loadTaskList(getMode()))
                downloadWidget?.setCallback(object : MissionDownloadListView.DeleteListener {
                    override fun onTasksDeleted(downloadTasks: List<DownloadTask?>) {
                        for (deleted in downloadTasks) {
                            if (deleted != null) {
                                DownloadTaskStore.removeTask(deleted, RainbowMode.PANORAMA)
                            }
                        }
                    }

                    // Despite its name, this callback opens the detail dialog for the tapped task.
                    // Confirming there downloads or stitches it, and deleting removes it from both
                    // the store and the list.
                    override fun onTaskDeleted(task: DownloadTask) {
                        try {
                            detailWidget = PanoramaDialog(activity, task)
                            detailWidget?.setRootView(mRootLayout)
                            detailWidget?.initContent()
                            detailWidget?.show()
                            detailWidget?.setCallback(object : PanoramaDialog.PanoramaCallback {
                                override fun onConfirm(downloadTasks: DownloadTask, isLow: Boolean) {
                                    startDownloadTask(downloadTasks, isLow)
                                    showPanoramaWidget(1)
                                }

                                // Every selected task is removed from the store. The row removed
                                // from the list is always the tapped task, whichever entries were
                                // selected.
                                override fun deleteTasks(downloadTasks: List<DownloadTask?>) {
                                    for (selected in downloadTasks) {
                                        if (selected != null) {
                                            DownloadTaskStore.removeTask(selected, RainbowMode.PANORAMA)
                                            detailWidget?.dismiss()
                                            downloadWidget?.removeTask(task)
                                        }
                                    }
                                }

                                override fun close() {
                                }
                            })
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
                downloadWidget?.initContent()
                downloadWidget?.show()
            }
            R.id.panorama_mission_setting -> {
                // The settings cannot be opened during a shoot; even if they could, the callback
                // would ignore the change.
                if (isMissionRunning()) {
                    showErrorToast(activity, R.string.mission_executing)
                    return
                }
                showModeTip()
            }
            R.id.panorama_status -> {
                showPanoramaWidget(1)
            }
            R.id.start_panorama_mission -> {
                // A second tap while a shoot runs is ignored, and a start on the ground is refused
                // before any dialog opens.
                if (isMissionRunning()) return

                if (!FlightControllerHelper.isFlying()) {
                    showErrorToast(activity, R.string.not_in_air)
                    return
                }
                missionWidget = PanoramaStartDialog(activity)
                missionWidget?.setRootView(mRootLayout)
                missionWidget?.setMission(mission)
                missionWidget?.show()
                // The dialog callback starts the actual flight path and then drops the dialog
                // reference.
                missionWidget?.setCallback {
                    startFlightAfterConfirm()
                    missionWidget = null
                }
                // Saves the phone's location when the start dialog opens, so captureCover can
                // later read it back as the task's location.
                val personLocation = mapManager.personLocation
                if (personLocation != null) {
                    val point = GeoPoint(personLocation.latitude, personLocation.longitude)
                    SettingsStore.saveLocationInfo(point)
                }
            }
            R.id.stop_panorama_mission -> {
                // Turns off the automatic stop record, because a stop FlyRecord is written here
                // directly before the shared teardown runs.
                autoStopRecordEnabled = false
                if (modeHost != null) {
                    val info = FlyRecord.FlyRecordInfo()
                    info.setAction(FlyRecord.Action.Stop)
                    modeHost?.onAction(Intent("save_fly_info"), null, info)
                }
                saveAutoStopRecord()
                TimelineController.stopTimeline()
            }
        }
    }

    /**
     * Picks between stitching and downloading. A task whose isDownloaded is 3 (the value
     * startDownload writes once every file has arrived) goes straight to the stitch choice. Any
     * other task is downloaded first. The low variant always uses a folder named task.name plus
     * "low".
     */
    private fun startDownloadTask(task: DownloadTask, isLow: Boolean) {
        val status = task.isDownloaded
        if (status == 3) {
            startCompositeCloud(StorageUtils.getPanoramaPath() + File.separator + task.name + (if (isLow) "low" else ""), task, isLow)
        } else {
            if (isLow) {
                startDownload(task.startTime, task.endTime, task.name + "low", task, isLow)
            } else {
                startDownload(task.startTime, task.endTime, task.name, task, isLow)
            }
        }
    }

    /**
     * Offers cloud stitching through the detail dialog, or local stitching as the other button.
     * The dialog cannot be cancelled, so one of the two always runs.
     */
    private fun startCompositeCloud(destDir: String, task: DownloadTask, isLow: Boolean) {
        AlertDialog.Builder(activity).setTitle(R.string.panorama_rainbow_cloud_title)
               .setMessage(R.string.panorama_rainbow_cloud_message).setPositiveButton(
                       R.string.panorama_cloud_stitching) { dialog, _ ->
                   dialog.dismiss()
                   detailWidget?.uploadImageFolder(destDir, task, isLow)
               }.setNegativeButton(R.string.panorama_rainbow_cloud_cancel) { dialog, _ ->
                   dialog.dismiss()
                   composeAndSave(destDir, task, isLow)
               }.setCancelable(false).show()
    }

    /**
     * Drives the small status strip: idle clears and hides everything, and the other states show
     * the status text. For example, busy with "Compositing" shows only that text, while state 0
     * with "3/24" shows both.
     */
    private fun updateStatus(state: Int, status: String, parameter: String) {
        if (state == stateIdle) {
            mPanoramaStatusLayout.visibility = View.GONE
            mPanroamaStatus.text = ""
            mPanroamaStatus.visibility = View.GONE
            mPanoramaParameter.visibility = View.GONE
            mPanoramaParameter.text = ""
        } else {
            mPanoramaStatusLayout.visibility = View.VISIBLE
            mPanroamaStatus.visibility = View.VISIBLE
            mPanoramaParameter.visibility = View.VISIBLE
            mPanroamaStatus.text = status
            mPanoramaParameter.text = parameter
            if (state == stateBusy) {
                mPanoramaParameter.visibility = View.GONE
            }
        }
    }

    /**
     * Downloads the task's photos into a folder under the panorama path. It needs both product and
     * camera connected, and it refuses a second download while one is in progress.
     */
    private fun startDownload(startTime: Long, endTime: Long, dirName: String, task: DownloadTask, isLow: Boolean) {
        if (ProductHelper.isProductConnected() && CameraController.isCameraConnected()) {
            if (downloading) {
                showErrorToast(activity, R.string.downloading)
                return
            }
            val dir = StorageUtils.getPanoramaPath() + File.separator + dirName
            // The no-media file is written into the download folder before any file arrives there.
            File(dir).mkdirs()
            StorageUtils.createNoMediaFile(dir)

            // The window passed here runs from two seconds before the shoot to two seconds after
            // its cover, the times captureCover saved, so the manager selects only that shoot's
            // files.
            MediaDownloadManager.getInstance().setStartTime(startTime)
            MediaDownloadManager.getInstance().setEndTime(endTime)
            MediaDownloadManager.getInstance().setSavePath(dir)

            val state = downloadStatus
            val string = activity.resources.getString(R.string.downloading)
            // The parameter starts at "0/N", where N is the picture count planned for the task;
            // later updates use the manager's real file count.
            updateStatus(state, string, "0/" + task.picture)
            downloading = true
            // Each emitted item is taken as one downloaded file. All counting is posted to the
            // main thread, so photoCount and downloading only change there.
            downloadSubscription = MediaDownloadManager.getInstance().createDownloadObservable(0, isLow).subscribe({
                mainHandler?.post {
                    val total = MediaDownloadManager.getInstance().fileCount
                    photoCount++
                    if (photoCount <= 1) showPanoramaWidget(1)
                    panoramaWidget?.updateProgress(photoCount, total)
                    updateStatus(downloadStatus, activity.resources.getString(R.string.downloading), "" + photoCount + "/" + total)
                    task.currentPicture = photoCount
                    // Finishes only when the count equals the manager's fileCount exactly. With 24
                    // files, the 24th file resets the counter, marks the task 3, saves it and
                    // offers stitching.
                    if (photoCount == total) {
                        photoCount = 0
                        downloading = false
                        showErrorToast(activity, R.string.panorama_download_complete)
                        Analytics.logEvent("Panorama downloaded", hashMapOf(Pair("Picture count", total)))
                        if (panoramaWidget != null && panoramaWidget!!.isShowing) {
                            panoramaWidget?.setEnableDownload(true)
                        }
                        task.isDownloaded = 3
                        DownloadTaskStore.updateTask(task, getMode())
                        startCompositeCloud(dir, task, isLow)
                    }
                }
            }, { throwable ->
                val error = throwable as Throwable
                error.printStackTrace()
                // On failure everything returns to idle and the mode is deactivated, so the user
                // can start the download again from the task list.
                mainHandler?.post {
                    showToastOnUiThread(activity, error.message, 1)
                    MediaDownloadManager.getInstance().resetState()
                    updateStatus(stateIdle, "", "")
                    releaseWidgets()
                    photoCount = 0
                    downloading = false
                    if (panoramaWidget != null && panoramaWidget!!.isShowing) {
                        panoramaWidget?.setEnableDownload(true)
                    }
                    setActive(false)
                }
            })
        } else {
            showToastWithResId(activity, R.string.product_disconnected, 1)
        }
    }

    /**
     * Stitches the photos in destDir into one image, off the main thread. The result arrives
     * through the stitcher listener, not through the Observable, whose success value is ignored.
     */
    private fun composeAndSave(destDir: String, task: DownloadTask, isLow: Boolean) {
        val currentTimeMillis = System.currentTimeMillis()
        updateStatus(stateBusy, activity.resources.getString(
                R.string.panorama_download_dialog_title_composite), "")
        // saveAutoStopRecord drops the stitcher, so a stitch started after a shoot has to create
        // and init a new one.
        if (imageStitcher == null) {
            imageStitcher = ImageStitcher(activity)
            imageStitcher?.init()
        }
        // Type 2 is the type used for the stitching view of the progress dialog; downloads use
        // type 1.
        showPanoramaWidget(2)
        panoramaWidget?.refresh()
        imageStitcher?.setListener(object : StitchListener {
            override fun onFailure(code: Int, message: String) {
                Analytics.logEvent("Panorama fail", hashMapOf(Pair("Reason", "$code:$message")))
                mainHandler?.post {
                    hidePanoramaWidget()
                    showErrorToast(activity, R.string.panorama_composite_fail)
                    updateStatus(stateIdle, "", "")
                    showHelpWidget()
                }
            }

            override fun onSuccess(bitmap: Bitmap) {
                // When either the current mission mode or the task's stored mode is 1, the full
                // image is saved as a JPEG in the panorama folder and a cropped, rotated copy goes
                // to the gallery. Any other combination saves the bitmap straight to the gallery.
                val path: String = if (mission.mode != 1 && task.pano360 != 1) {
                    MediaStoreUtil.saveBitmapToGallery(activity, bitmap).toString()
                } else {
                    ImageUtils.saveBitmapAsJpeg(bitmap, StorageUtils.getPanoramaPath(), panoramaTag)
                    val cropped = MediaStoreUtil.cropAndRotate(bitmap, false)
                    val croppedPath = MediaStoreUtil.saveBitmapToGallery(activity, cropped).toString()
                    cropped?.recycle()
                    croppedPath
                }
                // The low and normal results are stored in separate fields, so one task can hold
                // both.
                if (isLow) {
                    task.filePathLow = path
                } else {
                    task.filePath = path
                }

                // 4 is written only after a stitch succeeds and its path is stored.
                task.isDownloaded = 4
                DownloadTaskStore.updateTask(task, getMode())

                // The task is saved before this post, and the dialogs and the media scan run on
                // the main thread.
                mainHandler?.post {
                    MediaScanner.scanFile(activity, path)
                    updateStatus(stateIdle, "", "")
                    showPanoramaDetail(task)
                    panoramaWidget?.dismiss()
                    downloadWidget?.updateTask(task)
                    Analytics.logEvent("Panorama generation", null)
                }
            }
        })

        // The stitch runs on the io scheduler. Errors are only printed here; failures the stitcher
        // reports go through onFailure.
        compositeSubscription = Observable.fromCallable {
            imageStitcher!!.stitch(task.name, destDir, task.pano360, mission.clarityLevel)
        }.subscribeOn(Schedulers.io()).subscribe({
        }, { throwable ->
            throwable.printStackTrace()
        })
    }

    /**
     * Reuses the settings view while it is on screen, so repeated taps do not stack views.
     */
    private fun showModeTip() {
        if (modeTipWidget != null && modeTipWidget!!.isShowing) {
            return
        }
        modeTipWidget = PanoramaSettingView(activity)
        modeTipWidget!!.setCallback {
            if (!isMissionRunning()) {
                mission = it
                updateShotText()
            }
        }
        modeTipWidget?.setMission(mission)
        modeTipWidget?.setRootView(mRootLayout)
        modeTipWidget?.show()
    }

    private fun hidePanoramaWidget() {
        panoramaWidget?.dismiss()
    }

    /**
     * A new help view is created on every call; the previous one is kept only through the field.
     */
    private fun showHelpWidget() {
        helpWidget = UtilityAppsView(activity)
        helpWidget!!.setRootView(mRootLayout)
        helpWidget?.show()
    }

    /**
     * Shows the finished or stored task. Confirm downloads or stitches it again, delete removes
     * it, and close may show the one-time download tip.
     */
    private fun showPanoramaDetail(task: DownloadTask) {
        detailWidget = PanoramaDialog(activity, task)
        detailWidget!!.setRootView(mRootLayout)
        detailWidget?.initContent()
        detailWidget?.show()
        panoramaWidget?.dismiss()
        detailWidget?.setCallback(object : PanoramaDialog.PanoramaCallback {
            override fun onConfirm(downloadTasks: DownloadTask, isLow: Boolean) {
                startDownloadTask(downloadTasks, isLow)
                showPanoramaWidget(1)
            }

            override fun deleteTasks(downloadTasks: List<DownloadTask?>) {
                for (selected in downloadTasks) {
                    if (selected != null) {
                        DownloadTaskStore.removeTask(selected, RainbowMode.PANORAMA)
                        detailWidget?.dismiss()
                        downloadWidget?.removeTask(task)
                    }
                }
            }

            override fun close() {
                showDownloadTip()
            }
        })
    }

    /**
     * Gives the yaw step between shots across the mission width. A partial width shoots both ends,
     * so 180 degrees with 5 pictures gives 180/4 = 45. A full 360 would repeat its first shot at
     * the end, so 360 with 8 pictures gives 360/8 = 45.
     */
    private fun getShotInterval(): Float {
        var interval = mission.width.toFloat() / (mission.pictureByOneCirle - 1)
        if (mission.width == 360) {
            interval = mission.width.toFloat() / mission.pictureByOneCirle
        }
        return interval
    }

    /**
     * Maps the rotation style chosen in updateRotationMode to the yaw the aircraft turns to before
     * shooting: 1 gives 180, 2 gives -90, 3 gives 90, and anything else gives 0.
     */
    private fun getTargetYaw(): Float {
        var yaw = 0.0f
        when (mission.rotationStyle) {
            1 -> yaw = 180.0f
            2 -> yaw = -90.0f
            3 -> yaw = 90.0f
        }
        return yaw
    }

    /**
     * The order matters: the binding must exist before bindViews reads it, and bindClickListeners
     * uses mReturnHomeWidget, which bindViews assigns.
     */
    fun attachView(view: View) {
        mBinding = PanoramaLayoutBinding.bind(view)
        bindViews()
        bindClickListeners()
    }

    /**
     * The in-place shoot. It resets the executor with the aircraft's current position and heading,
     * then runs the encoder. Once the encoder succeeds it switches to 4:3, turns to the target
     * yaw, builds the steps and plays them.
     */
    private fun startPanoramaCapture() {
        WaypointMissionExecutor.getInstance().initControlModes()
        WaypointMissionExecutor.getInstance().updateAircraftState(aircraftLatLng, aircraftAltitude, aircraftHeading)
        WaypointMissionExecutor.getInstance().stopAllTasks()
        if (mainHandler == null) return
        // Without a main handler the shoot never starts, because every later step is posted to it.
        WaypointMissionExecutor.getInstance().runEncoder(true, 3.45) { error ->
            mainHandler.post {
                if (error != null) {
                    showToastText(activity, error.description)
                } else {
                    applyAspectRatio(RainbowPhotoAspectRatio.RATIO_4_3)
                    // The steps are built only after this turn completes, because the sweep and
                    // gimbal builders add the heading at that moment to every yaw.
                    WaypointMissionExecutor.getInstance().startHeadingTask(getTargetYaw(), 30.0f) {
                        WaypointMissionExecutor.getInstance().stopAllTasks()
                        if (mission.mode == 1) {
                            buildGimbalCommands()
                        } else {
                            buildSweepCommands()
                        }
                        startShooting()
                    }
                }
            }
        }
    }

    /**
     * Mode 2 flies an uploaded waypoint mission. Every other mode shoots in place, with mode 1
     * using the gimbal grid and the rest using the horizontal sweep.
     */
    private fun runByMode() {
        if (mission.mode == 2) {
            startMissionFlight()
        } else {
            startPanoramaCapture()
        }
    }

    private fun startMissionFlight() {
        // The waypoint mission is built at aircraftLatLng, so a valid GPS fix is required.
        if (aircraftLatLng == null || !CoordinateUtils.isValidCoordinate(aircraftLatLng.latitude, aircraftLatLng.longitude)) {
            ToastHelper.showResText(R.string.no_gps)
            return
        }
        if (mainHandler == null) return
        // The camera is set up before the upload, so the mission's photo actions run with 4:3, the
        // chosen zoom and manual focus.
        setupCamera()
        startWaypointMission()
    }

    private fun setupCamera() {
        applyAspectRatio(RainbowPhotoAspectRatio.RATIO_4_3)
        // After the zoom request, the code reads the zoom factor back. The tip toast appears when
        // that read fails or when the value is not exactly zoomLevel, for example 2.0 when 7.0 was
        // asked for.
        CameraController.setDigitalZoomFactor(zoomLevel.toFloat(), zoomLevel, object : ZoomCallback {
            override fun onZoomResult(error: ErrorInfo?, canZoom: Boolean, level: Int) {
                CameraController.queryDigitalZoomFactor(object : DataCallback {
                    override fun onError(error: ErrorInfo?) {
                        val format = activity.resources.getString(R.string.panorama_zoom_tips)
                        ToastHelper.showTextWithDuration(String.format(format, zoomLevel), 1)
                    }

                    override fun onSuccess(result: Any?) {
                        if (result != zoomLevel.toDouble()) {
                            val format = activity.resources.getString(R.string.panorama_zoom_tips)
                            ToastHelper.showTextWithDuration(String.format(format, zoomLevel), 1)
                        }
                    }
                })
            }
        })
        // Focus is fixed to manual, and only a failure is reported to the user.
        CameraController.setFocusMode(RainbowCameraFocusMode.MANUAL, object : ResultCallback {
            override fun onResult(error: ErrorInfo?) {
                if (error != null) {
                    ToastHelper.showText("set camera focus mode error: " + error.description)
                }
            }
        })
    }

    /**
     * Reads the current ratio and changes it only when it differs and the media controller is not
     * busy. The old value is kept so saveAutoStopRecord can restore it.
     */
    private fun applyAspectRatio(ratio: RainbowPhotoAspectRatio) {
        CameraController.queryPhotoAspectRatio(object : DataCallback {
            override fun onError(error: ErrorInfo?) {}

            override fun onSuccess(result: Any?) {
                val photoAspectRatio = result as RainbowPhotoAspectRatio
                if (photoAspectRatio != ratio) {
                    if (!MediaFileController.isBusy()) {
                        CameraController.setPhotoAspectRatio(ratio, null)
                        aspectRatio = photoAspectRatio
                    }
                }
            }
        })
    }

    /**
     * Always uses the pitch-first layout. Finishing, a failed upload and a failed start all end in
     * saveAutoStopRecord, and only a successful start records the flight start.
     */
    private fun startWaypointMission() {
        val map = buildWaypointMap(true)
        // The cruise altitude is the aircraft's current altitude, so the two points sit where it
        // hovers now.
        val config = WaypointMissionConfig(map, aircraftAltitude.toDouble(), 3.0f, true,
                RainbowWaypointMissionFinishedAction.GO_HOME, RainbowWaypointMissionFlightPathMode.NORMAL,
                RainbowWaypointMissionHeadingMode.USING_WAYPOINT_HEADING, 15.0f, 6.0f,
                DroneInfo(ProductHelper.getCurrentModel()), 0.0f, true)
        WaypointMissionController.uploadMission(activity, config, object : WaypointMissionCallback {
            override fun onExecutionFinish(error: ErrorInfo?) {
                saveAutoStopRecord()
            }

            override fun onUploadFailed(error: ErrorInfo?) {
                val string = activity.resources.getString(R.string.mission_load_failed)
                showToastText(activity, string + error!!.description)
                saveAutoStopRecord()
            }

            override fun onUploadResult(error: ErrorInfo?) {
                if (error == null) {
                    showErrorToast(activity, R.string.mission_load_success)
                    if (mainHandler != null) {
                        // Waits three seconds after the upload succeeds, and does not start the
                        // mission if the controller already reports one executing.
                        mainHandler.postDelayed({
                            if (!WaypointMissionController.isExecuting) {
                                WaypointMissionController.startMission(object : ResultCallback {
                                    override fun onResult(error: ErrorInfo?) {
                                        val string = activity.resources.getString(R.string.mission_start_tip_text)
                                        val result = error?.description
                                                ?: activity.resources.getString(R.string.successful)
                                        showToastText(activity, string + result)
                                        if (error != null) {
                                            saveAutoStopRecord()
                                        } else {
                                            recordFlyStart()
                                        }
                                    }
                                })
                            }
                        }, 3000L)
                    }
                } else {
                    showToastText(activity, activity.resources.getString(R.string.mission_load_failed) +
                            error.description)
                }
            }

            override fun onProgress(progress: Int) {
            }

            override fun onExecutionStart() {
            }
        })
    }

    /**
     * Sends the stop request. Its result clears the controller's listener on the main thread, and
     * the result toast appears only if the mode still counts as running by then.
     */
    private fun registerMissionStopListener() {
        val listener = object : ResultCallback {
            override fun onResult(error: ErrorInfo?) {
                if (mainHandler != null) {
                    mainHandler.post {
                        WaypointMissionController.clearListener()
                        if (isMissionRunning()) {
                            val string = activity.resources.getString(R.string.mission_stop)
                            val result = error?.description
                                    ?: activity.resources.getString(R.string.successful)
                            showToastText(activity, string + result)
                        }
                    }
                }
            }
        }
        WaypointMissionController.stopMission(listener)
    }

    /**
     * true picks the layout that shoots a full turn at each pitch; false picks the one that shoots
     * every pitch at each yaw.
     */
    private fun buildWaypointMap(pitchFirst: Boolean): Map<String, TileInfo> {
        return if (pitchFirst) buildPitchFirstWaypoints() else buildYawFirstWaypoints()
    }

    /**
     * All photo actions are placed on the first waypoint. The second waypoint is the same spot 0.1
     * m higher. Rows step the pitch down from startAngle, and each row turns through the columns,
     * adding a photo wherever isShotPoint is false.
     */
    private fun buildPitchFirstWaypoints(): Map<String, TileInfo> {
        val columns = mission.pictureByOneCirle
        val rows = mission.picturesByOneAngle
        val pitches = ArrayList<Int>()
        val actions = ArrayList<WaypointActionEntry>()
        var ceil = 0.0
        if (startAngle > 0) {
            // Spreads the pitches evenly from startAngle down to -90, rounded up. With startAngle
            // 0 and 5 rows, ceil(90/4) = 23 gives 0, -23, -46, -69, and then -92, which is clamped
            // to -90.
            ceil = Math.ceil(((90.0f + startAngle).toDouble() / (rows - 1)))
        } else {
            ceil = Math.ceil(((90 - Math.abs(startAngle)).toDouble() / (rows - 1)))
        }
        val pitchStep = ceil.toInt()
        val takePhoto = WaypointActionEntry(RainbowWaypointActionType.START_TAKE_PHOTO, 0)
        val stay = WaypointActionEntry(RainbowWaypointActionType.STAY, 1)
        for (i in 0..(rows - 1)) {
            pitches.add(if (startAngle - i * pitchStep >= -90) startAngle - i * pitchStep else -90)
        }
        val fullCircle = 360.0
        // Yaws are wrapped into -180..180. With 8 columns the step is 45: column 4 stays at 180,
        // and column 5 gives 225 - 360 = -135. toInt then truncates fractional steps.
        val yawStep = fullCircle / columns
        for (row in 0..(rows - 1)) {
            val pitch = pitches[row]
            val gimbalPitch = WaypointActionEntry(RainbowWaypointActionType.GIMBAL_PITCH, pitch)
            for (column in 0..(columns - 1)) {
                // The pitch action is repeated before every column, not only at the start of its
                // row.
                actions.add(gimbalPitch)
                var yaw = yawOffset + column * yawStep
                if (yawOffset + column * yawStep > 180.0) {
                    yaw -= fullCircle
                }
                actions.add(WaypointActionEntry(RainbowWaypointActionType.ROTATE_AIRCRAFT, yaw.toInt()))
                // The photo action is added only when isShotPoint is false for this pitch and
                // column.
                if ((!isShotPoint(pitch, column) || pitch != -90) && !isShotPoint(pitch, column)) {
                    actions.add(takePhoto)
                }
            }
        }
        // A LinkedHashMap keeps insertion order, so the start point, which carries the actions,
        // stays ahead of the end point. Their labels come from indices 1 and 2.
        val map = LinkedHashMap<String, TileInfo>()
        val start = Waypoint2(aircraftLatLng.latitude, aircraftLatLng.longitude, aircraftAltitude)
        start.heading = 0f
        start.gimbalPitch = 0.0f
        start.actions = actions
        val startTile = TileInfo(start, false, map.size + 1)
        map[WaypointLabels.waypointLabelWithContext(activity, map.size + 1, 0)] = startTile
        val end = Waypoint2(aircraftLatLng.latitude, aircraftLatLng.longitude, aircraftAltitude + 0.1f)
        end.heading = 0f
        end.gimbalPitch = 0.0f
        val endTile = TileInfo(end, false, map.size + 1)
        map[WaypointLabels.waypointLabelWithContext(activity, map.size + 1, 0)] = endTile
        return map
    }

    /**
     * Same pitches, yaws and skip rule as the pitch-first layout, but with the loops swapped. It
     * turns once per column, then steps through every pitch for that column. With rows 0, -45,
     * -90, column 0 goes 0, -45, -90 and column 1 goes -90, -45, 0.
     */
    private fun buildYawFirstWaypoints(): Map<String, TileInfo> {
        val columns = mission.pictureByOneCirle
        val rows = mission.picturesByOneAngle
        val pitches = ArrayList<Int>()
        val actions = ArrayList<WaypointActionEntry>()
        var ceil = 0.0
        if (startAngle > 0) {
            ceil = Math.ceil(((90.0f + startAngle).toDouble() / (rows - 1)))
        } else {
            ceil = Math.ceil(((90 - Math.abs(startAngle)).toDouble() / (rows - 1)))
        }
        val pitchStep = ceil.toInt()
        val takePhoto = WaypointActionEntry(RainbowWaypointActionType.START_TAKE_PHOTO, 0)
        val stay = WaypointActionEntry(RainbowWaypointActionType.STAY, 1)
        for (i in 0..(rows - 1)) {
            pitches.add(if (startAngle - i * pitchStep >= -90) startAngle - i * pitchStep else -90)
        }
        val fullCircle = 360.0
        val yawStep = fullCircle / columns
        for (column in 0..(columns - 1)) {
            var yaw = yawOffset + column * yawStep
            if (yawOffset + column * yawStep > 180.0) {
                yaw -= fullCircle
            }
            actions.add(WaypointActionEntry(RainbowWaypointActionType.ROTATE_AIRCRAFT, yaw.toInt()))
            for (row in 0..(rows - 1)) {
                // Even columns go down the pitch list, odd columns come back up
                val pitch = if (column % 2 == 0) pitches[row] else pitches[rows - row - 1]
                actions.add(WaypointActionEntry(RainbowWaypointActionType.GIMBAL_PITCH, pitch))
                if ((!isShotPoint(pitch, column) || pitch != -90) && !isShotPoint(pitch, column)) {
                    actions.add(takePhoto)
                }
            }
        }
        val map = LinkedHashMap<String, TileInfo>()
        val start = Waypoint2(aircraftLatLng.latitude, aircraftLatLng.longitude, aircraftAltitude)
        start.heading = 0f
        start.gimbalPitch = 0.0f
        start.actions = actions
        val startTile = TileInfo(start, false, map.size + 1)
        map[WaypointLabels.waypointLabelWithContext(activity, map.size + 1, 0)] = startTile
        val end = Waypoint2(aircraftLatLng.latitude, aircraftLatLng.longitude, aircraftAltitude + 0.1f)
        end.heading = 0f
        end.gimbalPitch = 0.0f
        val endTile = TileInfo(end, false, map.size + 1)
        map[WaypointLabels.waypointLabelWithContext(activity, map.size + 1, 0)] = endTile
        return map
    }

    /**
     * Horizontal-only shoot: a photo at the current heading, then turns through absolute headings,
     * each being heading plus a multiple of the step.
     */
    private fun buildSweepCommands() {
        waypointCommands.clear()
        waypointCommands.add(ShootPhotoMissionAction())

        if (mission.width != 360) {
            // For a partial width, both ends are shot. Width 180, 5 pictures and heading 10 give a
            // step of 45, turns to 55, 100, 145 and 190, and 5 photos.
            val step = mission.width.toFloat() / (mission.pictureByOneCirle - 1)
            for (i in 1..(mission.pictureByOneCirle - 1)) {
                waypointCommands.add(AircraftYawMissionAction(i * step + aircraftHeading, false))
                waypointCommands.add(ShootPhotoMissionAction())
            }
        } else {
            // For a full turn, the turn to heading + 360 is not followed by a photo, because it
            // faces the first shot. 8 pictures give 8 photos and end with a last turn to heading +
            // 360.
            val step = mission.width.toFloat() / mission.pictureByOneCirle
            for (i in 1..mission.pictureByOneCirle) {
                waypointCommands.add(AircraftYawMissionAction(i * step + aircraftHeading, false))
                if (i != mission.pictureByOneCirle) {
                    waypointCommands.add(ShootPhotoMissionAction())
                }
            }
            waypointCommands.add(AircraftYawMissionAction(step * mission.pictureByOneCirle + aircraftHeading, false))
        }
    }

    /**
     * Grid shoot in place: first one column of pitches at the current heading, then for each
     * further yaw step one column that runs in the opposite pitch direction. It works from the
     * gimbal's pitch limits when they are known, or from 0 down to -90 when they are not.
     */
    private fun buildGimbalCommands() {
        waypointCommands.clear()

        var pitch = 0.0f
        val diff: Float
        val maxPitch: Float
        val minPitch: Float
        // Reading the limits also calls stopGimbalFollow; the fallback range skips that call.
        val range = ConnectionManager.getInstance().primaryState
        if (range != null) {
            diff = Math.abs(range.max.toFloat() - range.min.toFloat())
            maxPitch = range.max.toFloat()
            minPitch = range.min.toFloat()
            stopGimbalFollow()
        } else {
            diff = 90.0f
            minPitch = -90.0f
            maxPitch = 0.0f
        }
        // The pitch step divides the range into rows + 1 parts. The branches for 2 and 3 rows then
        // replace this value or do not use it.
        var step = diff / (mission.picturesByOneAngle + 1.0f)
        // With two rows, the shots are 15 degrees either side of the middle of the range. The
        // default range gives a middle of -45, so the shots are at -30 and -60.
        if (mission.picturesByOneAngle == 2) {
            val center = maxPitch - diff / 2
            val offset = 30.0f / 2
            addGimbalPitch(center + offset)
            pitch = center - offset
            addGimbalPitch(pitch)
        } else if (mission.picturesByOneAngle == 3) {
            val top = 3 * 32.0f + minPitch
            if (top > maxPitch) {
                addGimbalPitch(maxPitch)
            } else {
                addGimbalPitch(top)
            }
            addGimbalPitch(2 * 32.0f + minPitch)
            addGimbalPitch(1 * 32.0f + minPitch)
            addGimbalPitch(0 * 32.0f + minPitch)
            step = -32.0f
            pitch = minPitch
        } else {
            step = -step
            for (i in 0..(mission.picturesByOneAngle + 1)) {
                if (i != 0) {
                    addGimbalPitch(i * step + maxPitch)
                }
                pitch = i * step + maxPitch
            }
        }

        // Turns are absolute: each one is i intervals past the heading that was current when the
        // commands were built.
        val interval = getShotInterval()
        for (i in 1..(mission.pictureByOneCirle - 1)) {
            waypointCommands.add(AircraftYawMissionAction(i * interval + aircraftHeading, false))
            // With two rows, each column shoots at the current pitch and then switches to the
            // other one. pitch is only ever set to these two exact values, so the float equality
            // tests match.
            if (mission.picturesByOneAngle == 2) {
                val half = diff / 2
                val center = maxPitch - half
                waypointCommands.add(ShootPhotoMissionAction())
                val offset = 30.0f / 2
                val lower = center - offset
                if (pitch == lower) {
                    pitch = center + offset
                    addGimbalPitch(pitch)
                } else if (pitch == offset + center) {
                    addGimbalPitch(lower)
                    pitch = lower
                }
            } else {
                // The first extra column flips the step to move back up and shoots at each new
                // pitch. Later columns flip it again, shoot once at the pitch they start on, then
                // move rows - 1 times.
                if (i == 1) {
                    step = -step
                    pitch += step
                    addGimbalPitch(pitch)
                    for (row in 1..(mission.picturesByOneAngle - 1)) {
                        pitch += step
                        addGimbalPitch(pitch)
                    }
                } else {
                    // Reverse direction each column so the gimbal sweeps back and forth
                    step = -step
                    for (row in 1..(mission.picturesByOneAngle)) {
                        if (row == 1) {
                            waypointCommands.add(ShootPhotoMissionAction())
                        } else {
                            pitch += step
                            addGimbalPitch(pitch)
                        }
                    }
                }
            }
        }
        // A full turn ends with one more yaw back to heading + 360, without a photo.
        if (mission.width == 360) {
            waypointCommands.add(AircraftYawMissionAction(interval * mission.pictureByOneCirle + aircraftHeading, false))
        }
    }

    /**
     * Limits the pitch to the gimbal's range when it is known. Every call in this class uses the
     * default shoot, so each gimbal step is followed by a photo.
     */
    private fun addGimbalPitch(pitch: Float, shoot: Boolean = true) {
        var clamped = pitch
        if (ConnectionManager.getInstance().primaryState != null) {
            val max = ConnectionManager.getInstance().primaryState.max.toFloat()
            val min = ConnectionManager.getInstance().primaryState.min.toFloat()
            if (clamped < min) {
                clamped = min
            }
            if (clamped > max) {
                clamped = max
            }
        }
        // Only the pitch component is set; the other two are Vector3.maxValue. Each move is given
        // one second in FREE gimbal mode.
        val control = GimbalControl(Vector3(clamped, Vector3.maxValue, Vector3.maxValue))
        control.completionTime = 1.0
        control.gimbalMode = RainbowGimbalMode.FREE
        waypointCommands.add(control)
        if (shoot) {
            waypointCommands.add(ShootPhotoMissionAction())
        }
    }

    /**
     * Sorts the heading into quadrants: -45 to 45 gives 0, 45 to 135 gives 3, -135 to -45 gives 2,
     * and the rest gives 1. For example, 100 gives 3 (yaw 90), and both 135 and -170 give 1 (yaw
     * 180).
     */
    private fun updateRotationMode() {
        val heading = aircraftHeading
        if (heading >= -45.0f && heading < 45.0f) {
            mission.rotationStyle = 0
        } else if (heading >= 45.0f && heading < 135.0f) {
            mission.rotationStyle = 3
        } else if (heading >= -135.0f && heading < -45.0f) {
            mission.rotationStyle = 2
        } else {
            mission.rotationStyle = 1
        }
    }

    // True where no photo is taken for this pitch and column
    private fun isShotPoint(pitch: Int, column: Int): Boolean {
        val columns = mission.pictureByOneCirle
        // With zoomLevel 7, pitches above -90 down to -60 skip odd columns. At -90, the only
        // columns kept are the last one, columns/3 and columns*2/3. With 8 columns, that means 2,
        // 5 and 7.
        return if (zoomLevel != 1 && zoomLevel != 3) {
            if (pitch > -90 && pitch <= -60) {
                column % 2 != 0
            } else {
                pitch == -90 && column != columns - 1 && column != columns / 3 && column != columns * 2 / 3
            }
        } else {
            pitch == -90 && column != columns - 1
        }
    }

    /**
     * When the count reaches the total it is shown once as "N/N" and then reset, so the next shoot
     * starts from the plain total.
     */
    private fun updateShotText() {
        mPictureTv.text = if (shotIndex == 0) mission.totalPictures.toString() else "" + shotIndex + "/" + mission.totalPictures
        if (shotIndex == mission.totalPictures) {
            shotIndex = 0
        }
    }

    /**
     * Plays waypointCommands in order, waiting for each step. A photo step waits for the camera
     * result and then a short pause, a gimbal step waits for its rotation and a yaw step waits for
     * its heading task.
     */
    private fun startShooting() {
        // The download window later starts two seconds before the first step, so captureCover's
        // task still includes the first photo if clocks drift slightly.
        val startTime = System.currentTimeMillis() - 2000
        var rotateTime = 0L
        var gimbalDelay = 100L
        var yawDelay = 100L
        var photoDelay = 500L
        // V5 builds use one second after every kind of step instead of the default 100/100/500 ms.
        if (RainbowApp.isV5Build()) {
            gimbalDelay = 1000L
            yawDelay = 1000L
            photoDelay = 1000L
        }
        // concatMap subscribes to each step only after the previous one completes. This makes the
        // gimbal, yaw and photo steps strictly sequential.
        missionSubscription = Observable.create<MissionAction> { emitter ->
            waypointCommands.forEach {
                emitter.onNext(it)
            }
            emitter.onComplete()
        }.concatMap { command ->
            Observable.create<Boolean> { emitter ->
                if (command is GimbalControl) {
                    // The executor's tasks are stopped when the rotation ends, and the step
                    // completes only after gimbalDelay.
                    WaypointMissionExecutor.getInstance().rotateGimbalAsync(command.attitude.x, command.completionTime.toFloat()) {
                        WaypointMissionExecutor.getInstance().stopAllTasks()
                        if (flightState != null) {
                            Math.abs(flightState.pitch - command.attitude.x)
                        }
                        mainHandler?.postDelayed({
                            emitter.onComplete()
                        }, gimbalDelay)
                    }
                } else if (command is AircraftYawMissionAction) {
                    // Yaws above 180 are brought into the -180..180 range. With heading 170 and a
                    // 45-degree step, 215 becomes -145 before the turn.
                    var yaw = command.angle
                    if (yaw > 180.0f) yaw -= 360
                    rotateTime = System.currentTimeMillis()
                    WaypointMissionExecutor.getInstance().startHeadingTaskWithSpeed(yaw, 20.0f, 1.0f) {
                        WaypointMissionExecutor.getInstance().stopAllTasks()
                        mainHandler?.postDelayed({
                            emitter.onComplete()
                        }, yawDelay)
                    }
                } else if (command is ShootPhotoMissionAction) {
                    CameraController.startShootPhoto(object : ResultCallback {
                        override fun onResult(error: ErrorInfo?) {
                            mainHandler?.postDelayed({
                                // Only photo steps emit a value, so each onNext below counts one
                                // photo. The value is emitted whether or not the camera reported
                                // an error.
                                emitter.onNext(true)
                                emitter.onComplete()
                            }, photoDelay)
                        }
                    })
                }
            }
        }.subscribe({
            // The first photo records the flight start; the label update is posted to the main
            // thread.
            shotIndex++
            if (shotIndex == 1) {
                recordFlyStart()
            }
            mainHandler?.post { updateShotText() }
            // One second after the last planned photo, the cover is captured. saveAutoStopRecord
            // then ends the shoot and the detail dialog shows the new task.
            if (shotIndex == mission.totalPictures) {
                mainHandler?.postDelayed({
                    captureCover(startTime, object : MappingCallback<DownloadTask> {
                        override fun onError(error: ErrorInfo?) {}

                        override fun onSuccess(task: DownloadTask) {
                            saveAutoStopRecord()
                            setActive(false)
                            Analytics.logEvent("Panorama shooted", null)
                            showPanoramaDetail(task)
                        }
                    })
                }, 1000)
            }
        }, { error ->
            mainHandler?.post {
                // A failed step ends the whole stream. The mode is deactivated, but it does not go
                // through saveAutoStopRecord here.
                showToastOnUiThread(activity, "Error " + error.message, 1)
                setActive(false)
                Analytics.logEvent("Fly fail", hashMapOf(Pair("Mode name", "Panorama")))
            }
        })
    }

    /**
     * Creates the stored record for a finished shoot. It has status 0, the shoot's time window,
     * its planned count and a name built from the start time. The cover is a snapshot of the video
     * view.
     */
    private fun captureCover(startTime: Long, callback: MappingCallback<DownloadTask>?) {
        val task = DownloadTask()
        task.isDownloaded = 0
        task.startTime = startTime
        // End time is two seconds after now, matching the two seconds startShooting subtracted
        // from the start.
        task.endTime = System.currentTimeMillis() + 2000
        task.picture = mission.totalPictures
        task.name = FileDigest.formatName(startTime)
        // pano360 holds the mission's mode value, which composeAndSave later checks for 1.
        task.pano360 = mission.mode
        task.taskLocation = SettingsStore.getString(StringConstants.lastLocationKey, "")
        // The snapshot is a quarter of the view's width and height; a 1920 by 1080 view gives 480
        // by 270.
        mFPVWidget.snapshot((mFPVWidget.width / 4.0f).toInt(), (mFPVWidget.height / 4.0f).toInt(),
                object : DataCallback {
            override fun onError(error: ErrorInfo?) {
                // A failed snapshot still saves the task, without a cover, and still reports
                // success, so the shoot always finishes.
                DownloadTaskStore.addTask(task, getMode())
                callback?.onSuccess(task)
            }

            override fun onSuccess(result: Any?) {
                val bitmap = result as Bitmap?
                if (bitmap != null) {
                    // The cover is written twice: as a JPEG named after the task in the cover
                    // folder, and as a gallery copy whose URI becomes fileCoverPath.
                    ImageUtils.saveBitmapAsJpeg(bitmap, StorageUtils.getPanoramaPath() + File.separator +
                            coverName, task.name)

                    val uri = MediaStoreUtil.saveBitmapToGallery(activity, bitmap)
                    task.fileCoverPath = uri.toString()
                }
                bitmap?.recycle()
                DownloadTaskStore.addTask(task, getMode())
                callback?.onSuccess(task)
            }
        })
    }

    /**
     * A one-time popup on the download button; the key is stored right after it shows.
     */
    fun showDownloadTip() {
        val key = StringConstants.PANORAMA_DOWNLOAD_TIP
        val shown = SettingsStore.getBoolean(key, false)
        if (!shown) {
            showcaseHelper.showPopup(mPanoramaDownload, R.string.panorama_download_tip_title,
                    R.string.panorama_download_tip_text, R.style.CustomShowcaseTheme1)
            SettingsStore.putBoolean(key, true)
        }
    }

    /**
     * A new dialog is made only when none is showing. The type and mode are set on every call, so
     * one open dialog can switch from download to stitch view without reopening.
     */
    private fun showPanoramaWidget(type: Int) {
        if (panoramaWidget == null || (panoramaWidget != null && !panoramaWidget!!.isShowing)) {
            panoramaWidget = PanoramaDownloadDialog(activity)
        }
        panoramaWidget?.setType(type)
        panoramaWidget?.setPanoamaMode(mission.mode)
        if (panoramaWidget != null && !panoramaWidget!!.isShowing) {
            panoramaWidget?.setRootView(mRootLayout)
            panoramaWidget?.show()
        }
    }

    /**
     * Turns on the gimbal's pitch range extension only when the gimbal supports it.
     */
    private fun stopGimbalFollow() {
        if (GimbalHelper.isPitchRangeExtensionSupported()) {
            GimbalHelper.setPitchRangeExtension(true, null)
        }
    }

}
