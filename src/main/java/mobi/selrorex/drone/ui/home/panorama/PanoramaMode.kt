/*
 * Drives the panorama flight mode. It builds a list of camera, gimbal and aircraft-yaw timeline
 * actions from the current PanoramaMission, runs them, and afterwards lets the user download the
 * photos and stitch them into one image. A flat panorama runs as a mission-control timeline, while
 * mode 1 (360°) feeds the same kind of action list through an RxJava concatMap so each action
 * completes before the next starts. Finished flights are saved as DownloadTask records whose
 * status picks the next step in the download list: status 3 is stitched with ImageStitcher, and a
 * generated picture is opened. Result callbacks live in separate consumer and runnable classes
 * that post UI work through mHandler and read or reset this class's public counters, flags and
 * dialogs, and init() must run before stopMission because mPanoramaOptions is only assigned there.
 */
package mobi.selrorex.drone.ui.home.panorama

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.lorravel.ImageStitcher
import dji.common.camera.SettingsDefinitions.PhotoAspectRatio
import dji.common.error.DJIError
import dji.common.flightcontroller.FlightControllerState
import dji.common.gimbal.Attitude
import dji.common.gimbal.GimbalMode
import dji.common.util.CommonCallbacks
import dji.sdk.mission.MissionControl
import dji.sdk.mission.timeline.TimelineElement
import dji.sdk.mission.timeline.actions.AircraftYawAction
import dji.sdk.mission.timeline.actions.GimbalAttitudeAction
import dji.sdk.mission.timeline.actions.ShootPhotoAction
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import mobi.selrorex.drone.R
import mobi.selrorex.drone.RainbowApp
import mobi.selrorex.drone.data.media.RxMediaManager
import mobi.selrorex.drone.data.mission.DownloadListDialog
import mobi.selrorex.drone.data.mission.DownloadManager
import mobi.selrorex.drone.data.mission.DownloadTask
import mobi.selrorex.drone.data.receiver.DataReceiver
import mobi.selrorex.drone.log.LogUtil
import mobi.selrorex.drone.ui.home.BaseMode
import mobi.selrorex.drone.ui.home.RainbowMode
import mobi.selrorex.drone.ui.home.view.mapview.MapManager
import mobi.selrorex.drone.util.FileUtil
import mobi.selrorex.drone.util.TimeFormatUtil

const val GIMBAL_TIME = 2.0

class PanoramaMode(activity: Activity, mapManager: MapManager) : BaseMode(activity) {
    private val TAG = "PanoramaMode"

    @BindView(R.id.panorama_layout)
    lateinit var mPanoramaLayout: View

    @BindView(R.id.panorama_status_layout)
    lateinit var mPanoramaStatusLayout: LinearLayout

    @BindView(R.id.picture_count_tv)
    lateinit var mPictureTv: TextView

    @BindView(R.id.panorama_status)
    lateinit var mPanroamaStatus: TextView

    @BindView(R.id.panorama_parameter)
    lateinit var mPanoramaParameter: TextView

    @BindView(R.id.root_layout)
    lateinit var mRootLayout: RelativeLayout

    @BindView(R.id.pano_btn_container)
    lateinit var mPanoBtnContainer: ViewGroup

    /**
     * Status codes passed to showPanoStaus: PANO_NONE hides the status row, PANO_DOWNLOADING shows
     * both mode and parameter text, and PANO_COMPOSITE shows only the mode text.
     */
    val PANO_NONE = 1
    var PANO_DOWNLOADING = 0
    private val PANO_COMPOSITE = 2
    /**
     * Photos taken so far in the running mission; the picture consumers increment it,
     * updatePictureTv displays it, and it goes back to 0 once it reaches the total or the mission
     * stops.
     */
    var mCurrentPicture: Int = 0
    var mCurrentDownload: Int = 0

    /**
     * Aspect ratio the camera had before setPhotoRatio switched it; when it is non-null,
     * stopMission schedules a restore, and the restore sets it back to null.
     */
    var mPhotoRatio: PhotoAspectRatio? = null

    private var mPanoramaDialog: PanoramaModeSettingDialog? = null
    private var mMissionTaskDialog: PanoramaMissionTaskDialog? = null
    private var mPanoramaHelpDialog: PanoramaHelpDialog? = null
    /**
     * Set while a media download runs; further download requests are refused with a message until
     * it is cleared, as stopMission does.
     */
    var mIsDownloading: Boolean = false
    /**
     * Mission-control singleton, assigned in init(); stopMission stops and destroys its timeline.
     */
    lateinit var mPanoramaOptions: MissionControl
    /**
     * Ordered actions, rebuilt by setupMission or setupMission360 before every start and consumed
     * by startPanorama or startPanorama360.
     */
    private val mActionList = ArrayList<TimelineElement>()
    var mPanoramaDownloadListDialog: DownloadListDialog? = null //下载批次列表对话框

    private var mDisposeDownload: Disposable? = null
    var mPanoramaDownloadDialog: PanoramaMissionDownloadDialog? = null//下载对话框
    var mPanoramaMission = PanoramaMission()

    /**
     * Created lazily by show() or startPanoramaImages, then reused for the mode's lifetime.
     */
    private var mImageSwitcher: ImageStitcher? = null

    init {
        mMapManager = mapManager;
        // Fills the @BindView fields from the activity's layout; every lateinit view above is
        // unusable until this has run.
        ButterKnife.bind(this, mActivity);

    }

    override fun show() {
        super.show()
        mPanoBtnContainer.visibility = View.VISIBLE
        mPanoramaLayout.visibility = View.VISIBLE
        mPictureTv.text = mPanoramaMission.getTotalPictures().toString()

        // The stitcher is built once and reused, but loadLibrary is called on every show.
        if (mImageSwitcher == null) {
            mImageSwitcher = ImageStitcher(mActivity)
        }
        mImageSwitcher?.loadLibrary();
        updatePictureTv()
    }

    override fun hide() {
        super.hide()
        mPanoramaLayout.visibility = View.GONE
        hideDialog()
    }

    fun hideDialog() {
        mPanoramaDialog?.dismiss()
        mPanoramaDownloadDialog?.dismiss()
        mPanoramaHelpDialog?.dismiss()
        mMissionTaskDialog?.dismiss()
        mPanoramaDownloadListDialog?.dismiss();
    }

    override fun init() {
        // Creates the panorama picture folder if it is absent, so later downloads and saves have a
        // parent directory.
        super.init()
        checkFiles()
        mPanoramaOptions = MissionControl.getInstance()
    }

    private fun checkFiles() {
        val panoDir = FileUtil.getRainbowPicturePanoramaDir();
        val fPano = File(panoDir);
        if (!fPano.exists()) {
            fPano.mkdirs();
        }
    }


    override fun uninit() {
        // The mission is stopped and the dialogs are closed first. Then queued mHandler messages
        // are dropped, so no posted result runnable fires after the base class tears down.
        stopMission()
        hideDialog()
        mHandler?.removeCallbacksAndMessages(null)
        super.uninit()
    }

    override fun clear() {
    }

    override fun camera2Map() {
        mPanoBtnContainer.visibility = View.VISIBLE
    }

    override fun map2Camera() {
        mPanoBtnContainer.visibility = View.INVISIBLE
    }

    override fun getRainbowMode(): RainbowMode {
        return RainbowMode.PANORAMA;
    }

    override fun onGoingHome() {
    }

    @OnClick(R.id.panorama_download, R.id.start_panorama_mission, R.id.stop_panorama_mission,
            R.id.panorama_mission_setting, R.id.panorama_status, R.id.pano_btn_mylocation_type,
            R.id.panorama_btn_help)
    fun onClick(view: View) {
        when (view.id) {
            R.id.panorama_download -> {//查看单次
                val panoramaDownloadListDialog = DownloadListDialog(this.mActivity)
                panoramaDownloadListDialog.setMode(rainbowMode)
                panoramaDownloadListDialog.setRootView(mRootLayout)
                panoramaDownloadListDialog.setCallback(object : DownloadListDialog.DownloadListCallback{
                    // The task's state chooses the action: a generated picture is shown, status 3
                    // stitches the photos in the task's folder, and anything else starts a
                    // download. Exceptions from any branch are caught and dropped.
                    override fun onItemClick(task: DownloadTask) {
                        //save file name 用时间戳
                        val panoDir = FileUtil.getRainbowPicturePanoramaDir();
                        // A task's photos live in a folder named after the task under the panorama
                        // directory, the same path downloadPicture creates.
                        val filePath = panoDir + File.separator + task.getName();
                        try {
                            if (task.isGeneratePictureOk()) {//composite ok show pano
                                showPanoPicture(task.getFilePath());
                                return;
                            }
                            //is composite?
                            if (task.isDownloaded() == 3) {
                                showDownloadingDialog(2)
                                startPanoramaImages(filePath, task);
                                return;
                            }
                            //下载图片
                            downloadPicture(task)
                        } catch (e: Exception) {
                        }
                    }
                })
                panoramaDownloadListDialog.show()
                mPanoramaDownloadListDialog = panoramaDownloadListDialog
            }
            R.id.panorama_mission_setting -> {
                // Settings can't be changed while a mission is executing.
                if (isExecuting) {
                    showMsg(mActivity, R.string.mission_executing)
                    return
                }
                showSettingDialog()
            }
            R.id.panorama_status -> {
                showDownloadingDialog(1)
            }
            R.id.start_panorama_mission -> {
                // Starting needs an idle mode and an aircraft in the air. The task dialog's
                // confirm callback then calls start() and drops the dialog reference.
                if (isExecuting) {
                    return
                }
                if (!isFlying) {
                    showMsg(mActivity, R.string.not_in_air)
                    return
                }
                mMissionTaskDialog = PanoramaMissionTaskDialog(mActivity)
                mMissionTaskDialog?.setRootView(mRootLayout)
                mMissionTaskDialog?.setMission(mPanoramaMission)
                mMissionTaskDialog?.show()
                mMissionTaskDialog?.setCallback {
                    start()
                    mMissionTaskDialog = null
                }
            }
            // Stopping aborts the panorama and also stops any return-home in progress.
            R.id.stop_panorama_mission -> {
                stopMission()
                stopGoHome(mHandler, mActivity)
            }
            R.id.pano_btn_mylocation_type -> mActionHandler?.onAction(
                    Intent("goto_person_location"), null, null)
            R.id.panorama_btn_help -> {
                showHelpDialog()
            }
            else -> {
            }
        }
    }

    fun showHelpDialog() {
        mPanoramaHelpDialog = PanoramaHelpDialog(mActivity)
        mPanoramaHelpDialog?.setRootView(mRootLayout)
        mPanoramaHelpDialog?.show()
    }

    private fun showSettingDialog() {
        // Keeps a second settings dialog from opening over one already shown.
        if (mPanoramaDialog != null && mPanoramaDialog!!.isShow) {
            return
        }
        mPanoramaDialog = PanoramaModeSettingDialog(mActivity)
        // Saved settings replace mPanoramaMission only when no mission is executing, and the
        // picture label then shows the new total.
        mPanoramaDialog?.setCallback {
            if (isExecuting) {
                return@setCallback
            }
            mPanoramaMission = it;
            updatePictureTv();
            LogUtil.saveLog("mPanoramaMission  " + mPanoramaMission.getClarityLevel(), TAG)
        }
        mPanoramaDialog?.setMission(mPanoramaMission)
        mPanoramaDialog?.setRootView(mRootLayout)
        mPanoramaDialog?.show()
    }

    override fun startMission() {
        // Does nothing when disconnected. With no SD card in the camera, a message is shown
        // instead of starting.
        if (!isConnected) {
            return
        }

        //判断相机SD卡是否插入
        val mDataReceiver = DataReceiver.getInstance()
        if (!mDataReceiver.isSdcardInserted) {
            showMsg(mActivity, R.string.dji_check_camera_no_sd_card_reason);
            return
        }
        onStart();
    }

    private fun onStart() {
        // Requests 4:3 photos, then builds and runs the action list; mode 1 selects the 360° flow
        // and any other value the flat one.
        setPhotoRatio(PhotoAspectRatio.RATIO_4_3);
        if (mPanoramaMission.getMode() == 1) {
            setupMission360();
            startPanorama360();
        } else {
            setupMission();
            startPanorama();
        }
    }

    /**
     * Reads the current ratio and, only if it differs from p, sets p without waiting for a result
     * and keeps the old ratio in mPhotoRatio for stopMission to restore. A failed read is ignored,
     * and with no camera nothing happens.
     */
    private fun setPhotoRatio(p: PhotoAspectRatio) {
        if (RainbowApp.getCameraInstance() != null) {
            RainbowApp.getCameraInstance().getPhotoAspectRatio(object : CommonCallbacks.CompletionCallbackWith<PhotoAspectRatio> {
                override fun onSuccess(ratio: PhotoAspectRatio?) {
                    if (ratio != p) {
                        if (RainbowApp.getCameraInstance() != null) {
                            RainbowApp.getCameraInstance().setPhotoAspectRatio(p, null);
                            mPhotoRatio = ratio;
                            LogUtil.saveLog("set ratio " + p.toString(), TAG);
                        }
                    }
                    LogUtil.saveLog("photo ratio " + ratio?.name + ":" + ratio?.value() + ", ratio " + p, TAG)
                }

                override fun onFailure(djiError: DJIError?) {

                }
            })
        }
    }

    private fun startPanorama() {
        // The start is moved 2 s back and savePanoramaMission moves the end 2 s forward.
        // downloadPicture later hands this widened window to RxMediaManager to select the flight's
        // media.
        val startT = System.currentTimeMillis() - 2000;//Save recorded time
        // Elements are scheduled before the listener is added and the timeline is started.
        mPanoramaOptions.scheduleElements(mActionList)
        mPanoramaOptions.addListener(PanoramaTimelineListener(this, startT))
        mPanoramaOptions.startTimeline()
    }

    /**
     * Subscription of the 360° sequence, disposed by stopMission.
     */
    private var mTask: Disposable? = null;
    private fun startPanorama360() {
        val startT = System.currentTimeMillis() - 2000;//Save recorded time
        // Elements are emitted in list order, and concatMap finishes the inner work for one
        // element before subscribing to the next, so gimbal moves, yaws and shots run strictly one
        // after another.
        mTask = Observable.create(ObservableOnSubscribe<TimelineElement> { // wait task ok,or next task
                    for (t in mActionList) {
                        it.onNext(t)
                    }
                }).concatMap(PanoramaConcatMap(this))
                .subscribe(PanoramaTimelineSuccess(this, startT), PanoramaTimelineError(this))
    }

    /**
     * 存储任务
     */
    fun savePanoramaMission(starttime: Long): DownloadTask {
        // Status 0 marks a newly saved task and the name is the formatted start time. pano360
        // records the mission mode so downloads and stitching can tell a 360° task from a flat one
        // even after the settings change.
        val task = DownloadTask();
        task.setDownloaded(0);
        task.setStartTime(starttime);
        task.setEndTime(System.currentTimeMillis() + 2000);
        task.setPicture(mPanoramaMission.getTotalPictures());
        val name = TimeFormatUtil.getDateFormatByTime(starttime);
        task.setName(name);
        task.setPano360(mPanoramaMission.getMode());
        DownloadManager.saveMission(task, rainbowMode);
        return task
    }

    override fun stopMission() {
        // The stop message only appears when a mission was executing, so the check has to come
        // before setMissionExecute(false) clears that state.
        super.stopMission()
        if (isExecuting) {
            showMsg(mActivity, R.string.mission_stop_tip_text)
        }
        setMissionExecute(false)
        // The ratio restore is delayed by 1 s and scheduled only when setPhotoRatio actually
        // changed the ratio.
        if (mPhotoRatio != null && RainbowApp.getCameraInstance() != null) {
            mHandler?.postDelayed(PanoramaStopRunnable(this), 1000);
        }
        // Stopping the timeline, dropping its listeners, stopping downloads and disposing the 360°
        // subscription covers both flows, whichever one ran.
        mPanoramaOptions.stopTimeline();
        mPanoramaOptions.removeAllListeners();
        mPanoramaOptions.destroy();
        RxMediaManager.getInstance().stopDownload();
        mTask?.dispose();
        // Counters, the download flag and the download dialog are reset so the next mission or
        // download starts from zero.
        mCurrentPicture = 0;
        mCurrentDownload = 0;
        mIsDownloading = false;
        mPanoramaDownloadDialog?.dismiss();    //close init view state
        mPanoramaDownloadDialog = null;
        mDisposeDownload = null;
        updatePictureTv()
        showPanoStaus(PANO_NONE, "", "");
    }

    override fun updateAircraftLocation(flightControllerState: FlightControllerState?, isMoveCamera: Boolean) {
        super.updateAircraftLocation(flightControllerState, isMoveCamera);
        //set the camera center ui
        updateMapCameraPoint(isMoveCamera);
    }

    /**
     * 设置任务图片参数
     */
    private fun setupMission() {
        // The first photo is shot before any yaw. For a partial width such as 180° with 4
        // pictures, the yaw step is 180/3 = 60, which gives photos at 0, 60, 120 and 180°.
        mActionList.clear();
        var action: TimelineElement = ShootPhotoAction.newShootSinglePhotoAction();
        mActionList.add(action);
        if (mPanoramaMission.getWidth() != 360) {
            // With 1 picture per circle the loop below is empty and only the first shot is taken.
            val angle = mPanoramaMission.getWidth().toFloat() / (mPanoramaMission.getPictureByOneCirle() - 1)
            for (i: Int in 1 until mPanoramaMission.getPictureByOneCirle()) {
                action = AircraftYawAction(angle, false);
                mActionList.add(action);
                action = ShootPhotoAction.newShootSinglePhotoAction();
                mActionList.add(action);
            }
        } else {
            // For a full circle with 4 pictures the step is 90 and the last yaw gets no photo.
            // Shots fall at 0, 90, 180 and 270°, and the aircraft ends at its start heading.
            val angle = mPanoramaMission.getWidth().toFloat() / mPanoramaMission.getPictureByOneCirle()
            for (i: Int in 1..(mPanoramaMission.getPictureByOneCirle())) {
                action = AircraftYawAction(angle, false);
                mActionList.add(action);
                if (i != mPanoramaMission.getPictureByOneCirle()) {
                    action = ShootPhotoAction.newShootSinglePhotoAction();
                    mActionList.add(action);
                }
            }
        }
    }

    /**
     * Moves the gimbal to the given pitch with a 2 s completion time in free gimbal mode and, by
     * default, shoots once there. Roll and yaw are passed as Float.MAX_VALUE, so pitch is the only
     * angle given a real value.
     */
    private fun addGimbalAction(angle: Float, shoot: Boolean = true) {
        val action = GimbalAttitudeAction(Attitude(angle.toFloat(), Float.MAX_VALUE, Float.MAX_VALUE));
        action.completionTime = 2.0;
        action.setGimbalMode(GimbalMode.FREE)
        mActionList.add(action);
        if (shoot) {
            mActionList.add(ShootPhotoAction.newShootSinglePhotoAction());
        }
        LogUtil.saveLog("addGimbalAction " + angle, TAG)
    }

    /**
     * 设置任务图片参数
     */
    private fun setupMission360() {
        mActionList.clear();
        var action: TimelineElement;
        var pitchBottomAngle = 0f;
        // maxPitch: 云台俯仰可调范围, 未知时默认 90
        val maxPitch: Float
        var currentPitch = 0f
        // With capability data, the range is max − min and the rows start at max; for example, max
        // 30 and min −90 give a 120° range starting at 30. Without capability data the start is 0.
        if (DataReceiver.getInstance().getPitchAdjustCapability() != null) {
            maxPitch = Math.abs(DataReceiver.getInstance().getPitchAdjustCapability().max.toFloat() - DataReceiver.getInstance().getPitchAdjustCapability().min.toFloat())
            pitchBottomAngle = DataReceiver.getInstance().getPitchAdjustCapability().max.toFloat();
        } else {
            maxPitch = 90f;
        }

        // Pitch step between rows is the range divided by (rows + 1).
        var dMorePitch = maxPitch / (1 + mPanoramaMission.getPicturesByOneAngle());
        // With the default range the midpoint is −45, so shots are taken at −30 and then −60,
        // leaving the gimbal on the lower row.
        if (mPanoramaMission.getPicturesByOneAngle() == 2) {
            // 两个俯仰角: 可调范围中点上下各 15 度
            val middlePitch = pitchBottomAngle - maxPitch / 2;
            addGimbalAction(middlePitch + 30.0f / 2);
            currentPitch = middlePitch - 30.0f / 2
            addGimbalAction(currentPitch);
        } else {
            // For other row counts n, the first column shoots n + 2 pitches stepping downward,
            // covering both ends. For example, n = 3 with the default range gives a step of −22.5
            // and shots at 0, −22.5, −45, −67.5 and −90.
            dMorePitch = -dMorePitch;
            for (i: Int in 0..mPanoramaMission.getPicturesByOneAngle() + 1) {
                currentPitch = pitchBottomAngle + dMorePitch * i
                addGimbalAction(currentPitch);
            }
        }
        // The yaw step follows the flat mission's rule: width / (count − 1), or width / count for
        // a full circle.
        var angle = mPanoramaMission.getWidth().toFloat() / (mPanoramaMission.getPictureByOneCirle() - 1)
        if (mPanoramaMission.getWidth() == 360) {
            angle = mPanoramaMission.getWidth().toFloat() / mPanoramaMission.getPictureByOneCirle();
        }
        LogUtil.saveLog("maxPitch " + pitchBottomAngle + " currentPitch " + currentPitch + " dMorePitch  " + dMorePitch, TAG)

        // Each further column starts with a yaw. With two rows, one shot is taken at the current
        // pitch, then the gimbal switches to the other row and shoots, so consecutive columns
        // alternate between upper-first and lower-first.
        for (i: Int in 1 until mPanoramaMission.getPictureByOneCirle()) {
            action = AircraftYawAction(angle, false);
            mActionList.add(action);
            if (mPanoramaMission.getPicturesByOneAngle() == 2) {
                val middlePitch = pitchBottomAngle - maxPitch / 2;
                action = ShootPhotoAction.newShootSinglePhotoAction();
                mActionList.add(action);
                if (currentPitch == middlePitch - 30.0f / 2) {//下一个
                    currentPitch = middlePitch + 30.0f / 2;
                    addGimbalAction(currentPitch);
                } else if (currentPitch == middlePitch + 30.0f / 2) {//上一个
                    addGimbalAction(middlePitch - 30.0f / 2);
                    currentPitch = middlePitch - 30.0f / 2;
                }
            } else if (i == 1) {
                // Column 1 reverses direction and shoots n inner pitches going back up, skipping
                // the two extremes that were already covered; with n = 3 that is −67.5, −45 and
                // −22.5.
                dMorePitch = -dMorePitch;
                currentPitch = currentPitch + dMorePitch;
                addGimbalAction(currentPitch);
                for (j: Int in 1..mPanoramaMission.getPicturesByOneAngle() - 1) {
                    currentPitch = currentPitch + dMorePitch;
                    addGimbalAction(currentPitch);
                }
                LogUtil.saveLog(" dMorePitch 1  " + dMorePitch)
            } else {
                // Later columns reverse again and shoot first at their current pitch and then n −
                // 1 more steps, n shots per column in a serpentine order.
                dMorePitch = -dMorePitch;
                for (j: Int in 1..mPanoramaMission.getPicturesByOneAngle()) {
                    if (j == 1) {
                        action = ShootPhotoAction.newShootSinglePhotoAction();
                        mActionList.add(action);
                    } else {
                        currentPitch = currentPitch + dMorePitch;
                        addGimbalAction(currentPitch);
                    }
                }
                LogUtil.saveLog(" dMorePitch 2  " + dMorePitch)
            }
        }
        // A full circle ends with one more yaw and no shot, which brings the aircraft back to its
        // start heading.
        if (mPanoramaMission.getWidth() == 360) {
            action = AircraftYawAction(angle, false);
            mActionList.add(action);
        }
        LogUtil.saveLog("setupMission360 " + mActionList.size, TAG);
    }

    /**
     * Shows the total while idle and current/total during a mission. When the count reaches the
     * total it is reset after being displayed, so a 9-photo mission shows "9/9" and then "9" on
     * the next update.
     */
    fun updatePictureTv() {
        mPictureTv.text = if (mCurrentPicture == 0) mPanoramaMission.getTotalPictures().toString() else "${mCurrentPicture}/${mPanoramaMission.getTotalPictures()}"
        if (mCurrentPicture == mPanoramaMission.getTotalPictures()) {
            mCurrentPicture = 0;
        }
    }

    /**
     * show panorama status tips
     */
    fun showPanoStaus(status: Int, mode: String, param: String) {
        if (status == PANO_NONE) {
            mPanoramaStatusLayout.visibility = View.GONE;
            mPanroamaStatus.text = "";
            mPanroamaStatus.visibility = View.GONE;
            mPanoramaParameter.visibility = View.GONE;
            mPanoramaParameter.text = "";
        } else {
            mPanoramaStatusLayout.visibility = View.VISIBLE
            mPanroamaStatus.visibility = View.VISIBLE;
            mPanoramaParameter.visibility = View.VISIBLE;
            mPanroamaStatus.text = mode;
            mPanoramaParameter.text = param;
            if (status == PANO_COMPOSITE) {
                mPanoramaParameter.visibility = View.GONE;
            }
        }
    }

    /**
     * show tips dialog
     */
    fun showDownloadingDialog(type: Int) {
        // The dialog is reused only if it is showing; otherwise a new one is created, then typed
        // and shown. This class passes type 1 from the status label, 2 before stitching and 3 to
        // show a finished picture.
        if (mPanoramaDownloadDialog == null || !mPanoramaDownloadDialog!!.isShow) {
            mPanoramaDownloadDialog = PanoramaMissionDownloadDialog(mActivity);
        }
        mPanoramaDownloadDialog?.setType(type)
        mPanoramaDownloadDialog?.setPanoamaMode(mPanoramaMission.getMode())
        if (mPanoramaDownloadDialog != null && !mPanoramaDownloadDialog!!.isShow) {
            mPanoramaDownloadDialog?.setRootView(mRootLayout);
            mPanoramaDownloadDialog?.show()
        }
    }

    fun closeDownloadDialog() {
        if (mPanoramaDownloadDialog != null) {
            mPanoramaDownloadDialog?.dismiss();
        }
    }

    /**
     * The decoded bitmap is recycled as soon as updatePanoramaImage returns, so the dialog can't
     * keep that bitmap; a missing or unreadable file decodes to null.
     */
    fun showPanoPicture(filePath: String) {
        showDownloadingDialog(3)
        val bitmap = BitmapFactory.decodeFile(filePath)
        mPanoramaDownloadDialog?.updatePanoramaImage(bitmap, filePath)
        bitmap?.recycle()
    }

    /**
     * download pano pictures
     */
    fun downloadPicture(task: DownloadTask) {
        // A 360° task opened while the current mode is flat forces clarity level 1, which makes
        // this a preview download; the change stays on mPanoramaMission.
        if (isNeedPano360Setting(task)) {
            mPanoramaMission.setClarityLevel(1);
        }
        val isPreview = mPanoramaMission.getClarityLevel() == 1
        LogUtil.saveLog("downloadPicture qulity " + mPanoramaMission.getClarityLevel() + " preview " + isPreview, TAG);
        val startTime = task.getStartTime();
        val endTime = task.getEndTime();
        val name = task.getName();
        downloadPicture(startTime, endTime, name, task, isPreview);
    }

    private fun downloadPicture(startTime: Long, stopTime: Long, filePath: String, task: DownloadTask, isPreview: Boolean = false) {
        LogUtil.saveLog("downloadPicture ", TAG)
        // Aircraft and camera must both be connected; otherwise only a disconnect message is
        // shown.
        if (RainbowApp.getAircraftInstance() != null && RainbowApp.getAircraftInstance().isConnected
                && RainbowApp.getCameraInstance() != null && RainbowApp.getCameraInstance().isConnected) {
            if (mIsDownloading) {
                showMsg(mActivity, R.string.downloading)
                return
            }
            // The time window and target folder are set on the shared RxMediaManager before its
            // download is started.
            RxMediaManager.getInstance().setStartTime(startTime)
            RxMediaManager.getInstance().setEndTime(stopTime)
            val path = FileUtil.getRainbowPicturePanoramaDir() + File.separator + filePath
            File(path).mkdirs()
            FileUtil.createNoMediaFile(path)
            RxMediaManager.getInstance().setPath(path)
            // Progress starts at "0/N", where N is the task's photo count.
            showPanoStaus(PANO_DOWNLOADING, mActivity.resources.getString(R.string.downloading), "0/" + task.getPicture())
            mIsDownloading = true
            // The subscription is kept in mDisposeDownload; stopMission also calls
            // RxMediaManager.stopDownload.
            mDisposeDownload = RxMediaManager.getInstance().download(0, isPreview)
                    .subscribe(PanoramaDownloadSuccess(this, task, path, isPreview), PanoramaDownloadError(this, isPreview))
            return
        }
        showMsg(mActivity, R.string.product_disconnected, 1)
    }

    /**
     * param path:save file name
     * param task:pano task
     */
    fun startPanoramaImages(path: String, task: DownloadTask) {
        // The composite status and dialog are shown first, then the stitch runs on an IO thread.
        // Results arrive through the stitcher listener rather than the Rx subscribers.
        showPanoStaus(PANO_COMPOSITE, mActivity.resources.getString(R.string.panorama_download_dialog_title_composite), "")
        if (mImageSwitcher == null) {
            mImageSwitcher = ImageStitcher(mActivity)
        }
        showDownloadingDialog(2);
        mPanoramaDownloadDialog?.updateComposite();
        mImageSwitcher?.setStitcherListener(PanoramaStitcherListener(this, task))
        Observable.fromCallable {
            // A 360° task under flat settings forces picture level 1. The stitch mode is the
            // task's 360 mode if the task was shot that way, otherwise the current mission mode.
            if (isNeedPano360Setting(task)) {
                mPanoramaMission.setPictureLevel(1f);
            }
            mImageSwitcher?.setScaleLevel(mPanoramaMission.getPictureLevel())
            if (task.getPano360() == 1) {
                mImageSwitcher?.setPanoramaMode(task.getPano360())
            } else {
                mImageSwitcher?.setPanoramaMode(mPanoramaMission.getMode())
            }
            mImageSwitcher?.imageStitch(path)
        }
                .subscribeOn(Schedulers.io())
                .subscribe(PanoramaImagesSuccess, PanoramaImagesError)
    }

    //调整图片为宽高比 2:1, 原图贴底绘制
    fun dealBitmap2Ratio1(bitmap: Bitmap?): Bitmap? {
        // Width is rounded down to even and height is half of it. The source is drawn across the
        // full width with its bottom on the canvas bottom: 4001x1500 gives 4000x2000 with the top
        // 500 rows left unpainted, and a source taller than half its width loses its top. The
        // input is recycled, and null returns null.
        var tBitmap = bitmap;
        if (bitmap != null) {
            val w = if (bitmap.getWidth() % 2 == 0) bitmap.getWidth() else bitmap.getWidth() - 1
            val h = w / 2;//图片高度默认一半
            tBitmap = Bitmap.createBitmap(w, h, bitmap.config)
            // 创建画布
            val canvas = Canvas(tBitmap)
            val rect = Rect(0, h - bitmap.getHeight(), w, h)
            canvas.drawBitmap(bitmap, null, rect, null)
            bitmap.recycle()
            return tBitmap;
        }
        return tBitmap;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG, named by the current second, into savePath and
     * creates the folder if needed. Returns the absolute path, or "" if opening or writing fails.
     * Two saves in the same second share a name, so the later one replaces the earlier.
     */
    fun saveImageToGallery(bmp: Bitmap?, savePath: String): String {
        // 首先保存图片
        val appDir = File(savePath);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        val tt = System.currentTimeMillis();
        val mSimpleDateFormat1 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        val ttt = mSimpleDateFormat1.format(Date(tt));
        val fileName = "$ttt.jpg";
        val file = File(appDir, fileName)
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file)
            // 通过io流的方式来压缩保存图片
            bmp?.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            return file.absolutePath;
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return "";
    }

    private fun isNeedPano360Setting(task: DownloadTask): Boolean {
        // True when the task was shot in mode 1 but the current mission mode is something else.
        return (task.getPano360() == 1 && mPanoramaMission.getMode() != 1/*is not 360*/)
    }
}
