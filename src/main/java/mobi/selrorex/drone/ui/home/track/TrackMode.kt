/*
 * Runs the track screen in two ways, chosen by RainbowApp.isMiniDrone(). When it is true, a box
 * drawn on ChooseTrackView is followed on the device: one HandlerThread grabs quarter-size FPV
 * frames every 25 ms into a five-slot queue, a second HandlerThread drains the queue through
 * trackingUpdate, and an OpenCV tracker drives virtual-stick commands. Otherwise the box is
 * normalised and handed to the DJI ActiveTrack operator, whose events set the stop and confirm
 * buttons. mIsTrack, mTargetLocked, mDrawing, mPoints and mImageGrab are shared by the frame
 * thread and the main thread, which gets UI and stick updates through mainHandler posts.
 * stopMission resets that state, and uninit also ends both threads and removes the ActiveTrack
 * listener.
 */
package mobi.selrorex.drone.ui.home.track

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.util.Log
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.example.sdk.ux.RainbowReturnHomeWidget
import dji.common.error.DJIError
import dji.common.flightcontroller.virtualstick.FlightCoordinateSystem
import dji.common.mission.activetrack.ActiveTrackMission
import dji.common.mission.activetrack.ActiveTrackMissionEvent
import dji.common.mission.activetrack.ActiveTrackMode
import dji.common.mission.activetrack.QuickShotMode
import dji.common.product.Model
import dji.common.util.CommonCallbacks
import dji.sdk.camera.VideoFeeder
import dji.sdk.codec.DJICodecManager
import dji.sdk.mission.activetrack.ActiveTrackMissionOperatorListener
import dji.sdk.sdkmanager.DJISDKManager
import java.nio.ByteBuffer
import java.util.Queue
import java.util.concurrent.ArrayBlockingQueue
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import mobi.selrorex.drone.R
import mobi.selrorex.drone.RainbowApp
import mobi.selrorex.drone.decodec.DJIVideoStreamDecoder
import mobi.selrorex.drone.decodec.NativeHelper
import mobi.selrorex.drone.HelperApp
import mobi.selrorex.drone.log.LogUtil
import mobi.selrorex.drone.ui.home.BaseMode
import mobi.selrorex.drone.ui.home.RainbowMode
import mobi.selrorex.drone.ui.home.view.CustomFPVWidget
import mobi.selrorex.drone.ui.home.view.mapview.MapManager
import mobi.selrorex.drone.ui.home.waypoint.VirtualStickManager
import mobi.selrorex.drone.util.EventUtil
import mobi.selrorex.drone.util.SharedPreUtil
import mobi.selrorex.drone.util.YUVDataUtil
import org.opencv.android.InstallCallbackInterface
import org.opencv.android.LoaderCallbackInterface
import org.opencv.android.OpenCVLoader
import org.opencv.android.Utils
import org.opencv.core.CvException
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Rect2d
import org.opencv.imgproc.Imgproc
import org.opencv.tracking.Tracker
import org.opencv.tracking.TrackerBoosting
import org.opencv.tracking.TrackerCSRT
import org.opencv.tracking.TrackerGOTURN
import org.opencv.tracking.TrackerKCF
import org.opencv.tracking.TrackerMIL
import org.opencv.tracking.TrackerMOSSE
import org.opencv.tracking.TrackerMedianFlow
import org.opencv.tracking.TrackerTLD
import unnamed.ActiveTrackHelper
import unnamed.AircraftStatus

/**
 * Implements YuvDataCallback so the video decoder can push raw frames into onYuvDataReceived, and
 * OnClickListener for the settings, confirm and stop buttons that init wires up.
 */
class TrackMode(activity: Activity, mapManager: MapManager) : BaseMode(activity), View.OnClickListener,
    DJICodecManager.YuvDataCallback {

    /**
     * One queued frame. In every constructor call here just one of data, bmp or mat is set, and
     * trackingUpdate checks them in the order bmp, mat, data. dataSize stays 0 for screenshot
     * frames.
     */
    class YUVData(
        var data: ByteArray?,
        var bmp: Bitmap?,
        var mat: Mat?,
        var dataSize: Int,
        var width: Int,
        var height: Int
    )

    init {
        /**
         * mapManager is not declared in this class, so this fills the property inherited from
         * BaseMode.
         */
        this.mapManager = mapManager
    }

    val TAG = "TrackMode"
    private val mTrackLayout: ViewGroup = activity.findViewById(R.id.track_layout)
    private val mTrackMissionSetting: View = activity.findViewById(R.id.track_mission_setting)
    val mConfirmBtn: View = activity.findViewById(R.id.confirm)
    private val mStop: View = activity.findViewById(R.id.stop_track)
    private val mRootView: RelativeLayout = activity.findViewById(R.id.root_layout)
    private val mPreViewContainer: RelativeLayout = activity.findViewById(R.id.preview_view_container)
    private val mFPVWidget: CustomFPVWidget = activity.findViewById(R.id.fpvwidget)

    /**
     * Holds the mode, quick-shot mode and normalised target box for the ActiveTrack path.
     * startAutoSensingMission copies its settings into a fresh mission instead of sending this
     * one.
     */
    private val mTrackMission: ActiveTrackMission = ActiveTrackMission()
    var isAutoSensingSupported: Boolean = false

    /**
     * Marks that no auto-sensing target is chosen. startAutoSensingMission does nothing while
     * mTrackingIndex equals this.
     */
    val INVALID_INDEX = -1

    var mChooseTrackView: ChooseTrackView? = null
    var mCurrentRect: RectF? = null
    /**
     * Assigned in init. An ActiveTrack event that arrives before init has run would hit an
     * uninitialised lateinit and throw.
     */
    private lateinit var mTrackListener: (ActiveTrackMissionEvent) -> Unit
    /**
     * Registered once with the ActiveTrack operator in show and removed in uninit, so repeated
     * selections do not add duplicate listeners.
     */
    private var mOperatorListener: ActiveTrackMissionOperatorListener? = null
    /**
     * DRAWING means the next locked frame builds a tracker. TRACKING means later frames update it.
     * stopMission sets it back to DRAWING.
     */
    private var mDrawing: Drawing = Drawing.DRAWING
    /**
     * Corners of the target in ChooseTrackView pixels. The user's box fills them first, and each
     * accepted tracker result then replaces them, so each check compares against the last good
     * position.
     */
    val mPoints = arrayOfNulls<Point>(2)
    /**
     * Scratch corners reused for every tracker result, made once on first use.
     */
    private val mPointsCheck = arrayOfNulls<Point>(2)
    var mTrackingIndex: Int = 0
    /**
     * Name of the OpenCV tracker that createTracker builds. The settings dialog can set it only to
     * an entry of mTrackerList.
     */
    internal var mSelectedTracker: String = "TrackerCSRT"
    /**
     * Set from the settings dialog's track time callback.
     */
    var mTrackerCount: Int = 10
    /**
     * Forward value passed to updateFly while the target is followed. The dialog's track speed
     * callback can change it.
     */
    private var mTrackSpeed = 8.0f
    private val mTrackerList = listOf(
        "TrackerCSRT",
        "TrackerMedianFlow"
    )

    /**
     * Built by createTracker and cleared in the reset that stopMission runs on the frame thread.
     */
    private var mTracker: Tracker? = null
    /**
     * Gate for both handler threads: the screenshot loop stops rescheduling and the frame handler
     * stops polling once it is false.
     */
    internal var mIsTrack: Boolean = false

    /**
     * Working frame for the tracker, owned by the frame thread. trackingUpdate may swap in a
     * queued Mat or release it after each tracked frame.
     */
    private var mImageGrab: Mat? = null
    private var mBitmapHandlerThread: HandlerThread? = null
    internal var mBitmapHandler: Handler? = null
    /**
     * what code of the self-rescheduling screenshot message.
     */
    internal val BITMAP_SHOOT = 1000
    internal var mYUVHandler: Handler? = null
    private var mYUVHandlerThread: HandlerThread? = null
    /**
     * what code of the message that asks the frame thread to take one queued frame.
     */
    internal var YUV_DATA = 0
    /**
     * Bounded hand-off between the frame producers and the frame thread. ArrayBlockingQueue makes
     * offer, poll and clear safe across threads.
     */
    internal val mYUVQueue: Queue<YUVData> = ArrayBlockingQueue(5)
    /**
     * Set once a frame that is not almost all black has been seen. Until then frames are only
     * checked for blackness and no tracker work is done.
     */
    private var mTargetLocked: Boolean = false
    val THRESHOLD = 0.5
    private var mStandardVideoFeeder: VideoFeeder.VideoFeed? = null
    private var mInitRectangle: Rect2d? = null
    /**
     * Consecutive frames in which the tracker result was rejected. Any accepted frame resets it,
     * and more than 300 end tracking.
     */
    private var mLastLostCount = 0

    var mTargetRect: Rect? = null
    /**
     * Set by startConfirm on the on-device path. Until then tracked frames move the box but send
     * no forward or yaw command.
     */
    var mStartConfirm: Boolean = false
    private var mMissionSettingDialog: TrackSettingDialog? = null
    var mInitSpeed: Boolean = false
    var mPrevFrameTime: Long = 0
    var initSpeed: Float = 1.0f

    var addSpeed: Float = 5.0f
    /**
     * Passed to the remote control manager when the flight controller starts and again whenever
     * the dialog changes it.
     */
    var mRCEnable = true
    /**
     * Yaw gain in processing. With 60, a target centred at a view edge gives plus or minus 30, and
     * a centred one gives 0.
     */
    var mYawRate = 60.0f

    /**
     * True when a single tap, not a drag, selects the target. The value is stored in preferences
     * and pushed into ChooseTrackView.
     */
    private var mSingleTap = false

    protected var mReceivedVideoDataListener: VideoFeeder.VideoDataListener? = null

    /** Set by TrackMode_ViewBinding when the panel is bound through it. */
    @JvmField
    var mReturnHomeWidget: RainbowReturnHomeWidget? = null

    @JvmField
    var mMissionInfo: TextView? = null

    /**
     * Builds a new ChooseTrackView each time the mode is shown and wires its selection callback.
     * The view is attached later by hideMapButtons.
     */
    override fun show() {
        super.show()
        mTrackLayout.visibility = View.VISIBLE
        mChooseTrackView = ChooseTrackView(activity)
        var defaultSingleTap = true
        // Within 6 hours of the stored show_feedback_time, single tap is forced and saved. When
        // that key is missing, the default is the current time, so the difference is about 0 and
        // single tap is saved as well.
        if (System.currentTimeMillis() - SharedPreUtil.getLong(
                "show_feedback_time",
                System.currentTimeMillis()
            ) < 6 * 60 * 60 * 1000
        ) {
            defaultSingleTap = true
            SharedPreUtil.saveBoolean("trackmode_gesture_single", true)
        } else {
            defaultSingleTap = false
        }
        // Outside the window the default is false, but any value saved earlier still wins.
        mSingleTap = SharedPreUtil.getBoolean("trackmode_gesture_single", defaultSingleTap)
        mChooseTrackView?.setSingle(mSingleTap)
        // Gets the selected box in view pixels. The on-device path keeps pixels for later scaling
        // to frame size, and the ActiveTrack path converts them to fractions.
        mChooseTrackView?.setActionCallback { rect ->
            if (RainbowApp.isMiniDrone()) {
                // Tracking starts only when checkLoggedIn() passes. Otherwise the selection is
                // ignored.
                if (checkLoggedIn()) {
                    mPoints[0] = Point(rect.left, rect.top)
                    mPoints[1] = Point(rect.right, rect.bottom)
                    mTargetRect = rect
                    // Both sides must be longer than 10 px. A 300 by 8 box is rejected, so a tap
                    // or a thin drag cannot start a tracker on an almost empty area.
                    if (abs(mPoints[0]!!.x - mPoints[1]!!.x) > 10 && abs(mPoints[0]!!.y - mPoints[1]!!.y) > 10) {
                        LogUtil.saveLog(
                            "it rect " + rect + " w " + mChooseTrackView?.width + ", h " + mChooseTrackView?.height,
                            TAG
                        )
                        LogUtil.saveLog(
                            "select area. left:${mPoints[0]?.x} top:${mPoints[0]?.y} " +
                                    "right:${mPoints[1]?.x} bottom:${mPoints[1]?.y}", TAG
                        )
                        // Blocks further selections until stopMission or a failed connection check
                        // turns choosing back on.
                        mChooseTrackView?.setIsCanChoose(false)
                        startScreenShot()
                    } else {
                        LogUtil.saveLog("select too small area.", TAG)
                    }
                }
            } else {
                // ActiveTrack takes the box as fractions of the view. For example, left 300 in a
                // 1200 px wide view becomes 0.25.
                mTrackMission.targetRect =
                    RectF(
                        rect.left.toFloat() / mChooseTrackView!!.width,
                        rect.top.toFloat() / mChooseTrackView!!.height,
                        rect.right.toFloat() / mChooseTrackView!!.width,
                        rect.bottom.toFloat() / mChooseTrackView!!.height
                    )
                // Without missionControl the box is stored in mTrackMission but no tracking
                // starts.
                if (DJISDKManager.getInstance().missionControl != null) {
                    if (mOperatorListener == null) {
                        // Forwards operator events to mTrackListener, which init points at
                        // updateButtonVisibility.
                        val listener = ActiveTrackMissionOperatorListener { event -> mTrackListener(event) }
                        mOperatorListener = listener
                        DJISDKManager.getInstance().missionControl
                            .activeTrackOperator
                            .addListener(listener)
                    }
                    // Only failures are handled here: they are logged as a fly-fail event.
                    // Progress arrives through the operator listener.
                    DJISDKManager.getInstance().missionControl
                        .activeTrackOperator
                        .startTracking(mTrackMission, CommonCallbacks.CompletionCallback<DJIError> { error ->
                            if (error != null) {
                                flyFailEvent(error.description)
                            }
                        })
                }
            }
        }
        // Keeps the selection overlay sized to the FPV widget while the mode is shown. hide
        // removes the listener again.
        mFPVWidget.addOnLayoutChangeListener(mOnLayoutChangeListener)
    }

    override fun hide() {
        super.hide()
        mTrackLayout.visibility = View.GONE
        mFPVWidget.removeOnLayoutChangeListener(mOnLayoutChangeListener)
        // Detaches the overlay. mChooseTrackView itself stays set until show builds a new one.
        mPreViewContainer.removeView(mChooseTrackView)
        hideDialog()
    }

    private fun hideDialog() {
        mMissionSettingDialog?.dismiss()
        mMissionSettingDialog = null
    }

    /**
     * Copies the FPV widget's new bounds onto the attached overlay. Corner coordinates only line
     * up with frames when the overlay covers the same area as the video.
     */
    private val mOnLayoutChangeListener =
        View.OnLayoutChangeListener { p0, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (mChooseTrackView!!.isAttachedToWindow) {
                val height = bottom - top
                // Layouts with a height of 600 px or less are ignored, and the overlay keeps its
                // previous size.
                if (height > 600) {
                    if (mChooseTrackView != null) {
                        val layoutParams =
                            mChooseTrackView!!.layoutParams as RelativeLayout.LayoutParams
                        layoutParams.width = right - left
                        layoutParams.height = height
                        layoutParams.leftMargin = left
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                        mChooseTrackView!!.layoutParams = layoutParams
                    }
                }
            }
        }

    override fun onPositionUpdate(status: AircraftStatus, isMoveCamera: Boolean) {
        super.onPositionUpdate(status, isMoveCamera)
        scheduleCameraRecenter(isMoveCamera)
    }

    /**
     * Loads OpenCV and sets the fixed parts of the ActiveTrack mission and the button listeners.
     * This has to run before any selection, because show's callback relies on mTrackListener.
     */
    override fun init() {
        super.init()
        // initDebug tries the OpenCV library bundled with the app. Only if that fails is
        // asynchronous loading asked for, and its callbacks do nothing, so init does not wait for
        // it.
        if (!OpenCVLoader.initDebug()) {
            OpenCVLoader.initAsync(
                "3.4.8",
                activity,
                object : LoaderCallbackInterface {
                    override fun onManagerConnected(status: Int) {
                    }

                    override fun onPackageInstall(operation: Int, callback: InstallCallbackInterface?) {
                    }
                }
            )
        }
        // TRACE is the starting mode. The settings dialog can change it later through its action
        // callback.
        mTrackMission.mode = ActiveTrackMode.TRACE
        mTrackMission.quickShotMode = QuickShotMode.UNKNOWN
        mTrackMissionSetting.setOnClickListener(this)
        mStop.setOnClickListener(this)
        mConfirmBtn.setOnClickListener(this)
        // Every ActiveTrack event is turned into button visibility changes.
        mTrackListener = { event ->
            updateButtonVisibility(event)
        }
    }

    /**
     * Connects the decoded video stream to onYuvDataReceived. The video feeder is set up lazily,
     * and old decoder frames are cleared before this object becomes the YUV listener.
     */
    private fun initVideoFeedWay() {
        if (null == mStandardVideoFeeder) {
            initVideoFeeder()
        }
        mReceivedVideoDataListener?.let { mStandardVideoFeeder?.addVideoDataListener(it) }
        DJIVideoStreamDecoder.getInstance().clearFrameQueue()
        DJIVideoStreamDecoder.getInstance().setYuvDataListener(this)
    }

    /**
     * Starts the screenshot producer. The thread and handler are each made once and reused after
     * stopMission, and stopBitmapThread removes both.
     */
    private fun initScreenShotWay() {
        if (null == mBitmapHandlerThread) {
            mBitmapHandlerThread = HandlerThread("BITMAP")
            mBitmapHandlerThread?.start()
        }
        if (null == mBitmapHandler) {
            mBitmapHandler =
                Handler(mBitmapHandlerThread!!.looper, object : Handler.Callback {
                    override fun handleMessage(msg: Message): Boolean {
                        // Messages are ignored once mIsTrack is false. Because nothing is then
                        // rescheduled, the loop ends by itself.
                        if (msg.what == BITMAP_SHOOT && mIsTrack) {
                            // Captures at a quarter of the widget's width and height. A 1600 by
                            // 900 widget gives 400 by 225 frames, which keeps tracker work small.
                            // createTracker and checkTrackResult scale between this size and the
                            // view.
                            val bmp = mFPVWidget.getBitmap(
                                (mFPVWidget.width / 4.0f).toInt(),
                                (mFPVWidget.height / 4.0f).toInt()
                            )!!
                            val yuvData: YUVData
                            // CSRT frames are converted to a Mat here on the screenshot thread.
                            // Other trackers get the Bitmap, which the frame thread converts
                            // itself.
                            if (mSelectedTracker == "TrackerCSRT") {
                                val mat = Mat()
                                Utils.bitmapToMat(bmp, mat)
                                bmp.recycle()
                                yuvData =
                                    YUVData(
                                        null,
                                        null,
                                        mat,
                                        0,
                                        bmp.width,
                                        bmp.height
                                    )
                            } else {
                                yuvData =
                                    YUVData(
                                        null,
                                        bmp,
                                        null,
                                        0,
                                        bmp.width,
                                        bmp.height
                                    )
                            }
                            // With five slots, a sixth frame removes the oldest waiting frame so
                            // that the newest one is queued.
                            if (!mYUVQueue.offer(yuvData)) {
                                mYUVQueue.poll()
                                mYUVQueue.offer(yuvData)
                            }
                            // At most one pending YUV_DATA message, and each message consumes a
                            // single frame. Frames that arrive faster than they are processed are
                            // replaced in the queue rather than piling up.
                            if (!mYUVHandler!!.hasMessages(YUV_DATA)) {
                                val message = Message()
                                message.what = YUV_DATA
                                mYUVHandler!!.sendMessage(message)
                            }
                            // Reschedules itself every 25 ms while tracking, on top of the time
                            // spent capturing.
                            mBitmapHandler?.sendEmptyMessageDelayed(BITMAP_SHOOT, 25)
                        }
                        return true
                    }
                })
        }
        // Sends the first capture. The frame handler already exists, because startScreenShot makes
        // it before calling this method.
        mBitmapHandler!!.sendEmptyMessage(BITMAP_SHOOT)
    }

    /**
     * Starts on-device tracking after a selection, provided an aircraft is connected. Otherwise it
     * unlocks the overlay so the user can choose again.
     */
    private fun startScreenShot() {
        LogUtil.saveLog("startScreenShot", TAG)
        // When the aircraft is missing or not connected, the selection is cleared and nothing is
        // started.
        if (RainbowApp.getAircraftInstance() == null || !RainbowApp.getAircraftInstance().isConnected) {
            showErrorToast(activity, R.string.connect_warn)
            mChooseTrackView?.setIsCanChoose(true)
            mChooseTrackView?.clearSelection()
        } else {
            // Set before the threads start, because both handlers drop their work while it is
            // false.
            mIsTrack = true
            mLastLostCount = 0
            // Frames left over from an earlier run would otherwise be tracked against the new box.
            if (!mYUVQueue.isEmpty()) {
                mYUVQueue.clear()
            }
            // The thread is made once, but a new handler on its looper replaces the old one on
            // each start.
            if (null == mYUVHandlerThread) {
                mYUVHandlerThread = HandlerThread("YUV_DATA")
                mYUVHandlerThread?.start()
            }
            mYUVHandler =
                Handler(mYUVHandlerThread!!.looper, object : Handler.Callback {
                    override fun handleMessage(msg: Message): Boolean {
                        if (msg.what == YUV_DATA) {
                            // The working Mat is made lazily on this thread, so it exists before
                            // trackingUpdate writes into it.
                            if (null == mImageGrab) {
                                mImageGrab = Mat()
                            }
                            // Each message takes one frame. An empty queue is only logged, and the
                            // next producer message retries.
                            if (mIsTrack) {
                                if (!mYUVQueue.isEmpty()) {
                                    val yuvData = mYUVQueue.poll()
                                    trackingUpdate(yuvData!!)
                                } else {
                                    LogUtil.saveLog("no queue data!", TAG)
                                }
                            }
                            return true
                        }
                        return false
                    }

                })
            // Started once the frame handler is made: the screenshot loop hands its first frame to it.
            initScreenShotWay()
        }
    }

    /**
     * Runs on the frame thread for each queued frame. It turns the frame into mImageGrab, then
     * either waits for a non-black frame to lock on or, once locked, passes the frame to
     * processing.
     */
    private fun trackingUpdate(yuvData: YUVData) {
        // Bitmap frames are copied into the existing working Mat.
        if (yuvData.bmp != null) {
            Utils.bitmapToMat(yuvData.bmp, mImageGrab)
        } else if (yuvData.mat != null) {
            // A Mat frame becomes the working Mat itself, so no copy is made.
            mImageGrab = yuvData.mat
        } else {
            // Raw frames are unpacked from NV21 bytes into the working Mat.
            yuv2Mat(
                mImageGrab,
                yuvData.width,
                yuvData.height,
                yuvData.data!!
            )
        }
        try {
            // Before the lock, frames are only checked for content, so a black video at start-up
            // cannot start virtual-stick control.
            if (!mTargetLocked) {
                var frameBitmap = yuvData.bmp
                // Mat and raw frames have no Bitmap, so one is made from mImageGrab for the
                // blackness check.
                if (frameBitmap == null && (yuvData.data != null || yuvData.mat != null)) {
                    frameBitmap = Bitmap.createBitmap(
                        mImageGrab!!.cols(),
                        mImageGrab!!.rows(),
                        Bitmap.Config.ARGB_8888
                    )
                    Utils.matToBitmap(mImageGrab, frameBitmap)
                }
                // For bitmap frames frameBitmap is the frame itself, so recycling it also frees the
                // queued bitmap.
                if (!checkIsBlack(frameBitmap!!)) {
                    LogUtil.saveLog(
                        "startScreenShot locked object YUV w:" + yuvData.width + " h:" + yuvData.height,
                        TAG
                    )
                    // From here on frames take the tracking branch. The first of them builds the
                    // tracker, because mDrawing is still DRAWING.
                    mTargetLocked = true
                    // Flight controller and view changes are posted to the main thread, away from
                    // this frame thread.
                    mainHandler?.post {
                        startJoyMode()
                        mStop.visibility = View.VISIBLE
                        mStop.isClickable = true
                        mConfirmBtn.isClickable = true
                    }
                } else {
                    LogUtil.saveLog("startScreenShot lock failed!", TAG)
                }
                frameBitmap.recycle()
            } else {
                // Converts the colour layout in place before the tracker reads the frame.
                Imgproc.cvtColor(mImageGrab, mImageGrab, 1)
                processing()
                if (yuvData.bmp != null) {
                    yuvData.bmp!!.recycle()
                }
                // Frees the pixel data after each tracked frame. The next frame fills the Mat
                // again or replaces it.
                mImageGrab?.release()
            }
        } catch (e: CvException) {
            LogUtil.saveLog("Tracking error: " + e.message, TAG)
        }
    }

    /**
     * Samples 1000 random pixels, which may repeat, and counts a pixel as dark when red, green and
     * blue are all 16 or less out of 255. It returns true as soon as 800 dark pixels are found. A
     * frame with 799 dark samples counts as not black.
     */
    private fun checkIsBlack(bmp: Bitmap): Boolean {
        var darkCount = 0
        for (i in 0 until 1000) {
            val px = bmp.getPixel(
                (0 until bmp.width).random(),
                (0 until bmp.height).random()
            )
            val pixelBlue = Color.blue(px)
            val pixelRed = Color.red(px)
            val pixelGreen = Color.green(px)
            if (pixelRed <= 16 && pixelBlue <= 16 && pixelGreen <= 16) {
                darkCount++
            }
            if (darkCount >= 1000 * 0.8f) {
                return true
            }
        }
        return false
    }

    /**
     * Sets up the native decoder and the transcoded video feed, but only for a connected product
     * of known model. Otherwise mStandardVideoFeeder stays null.
     */
    private fun initVideoFeeder() {
        val product = RainbowApp.getProductInstance()
        if (product != null && product.isConnected && product.model != Model.UNKNOWN_AIRCRAFT) {
            if (null != VideoFeeder.getInstance()) {
                NativeHelper.getInstance().init()
                // A null Surface is passed, so decoded frames are not shown on screen by the
                // decoder.
                DJIVideoStreamDecoder.getInstance()
                    .init(HelperApp.getApplication(), null as Surface?)
                DJIVideoStreamDecoder.getInstance().resume()
                // Data handed to this listener is ignored.
                mReceivedVideoDataListener = VideoFeeder.VideoDataListener { _, _ -> }
                if (null == mStandardVideoFeeder) {
                    mStandardVideoFeeder = VideoFeeder.getInstance().provideTranscodedVideoFeed()
                }
            }
        }
    }

    /**
     * Scales the selection corners from view pixels to frame pixels and starts the chosen tracker
     * on mImageGrab. For example, with a 1200 px wide view and a 300 column frame, a left edge at
     * 400 becomes 100.
     */
    private fun createTracker() {
        // min and max put the corners in order, so a box dragged from bottom right to top left
        // works as well.
        val left = min(mPoints[0]!!.x, mPoints[1]!!.x)
        val realLeft =
            (left.toFloat() / mChooseTrackView!!.width.toFloat() * mImageGrab!!.cols()).toInt()
        val top = min(mPoints[0]!!.y, mPoints[1]!!.y)
        val realTop =
            (top.toFloat() / mChooseTrackView!!.height.toFloat() * mImageGrab!!.rows()).toInt()
        val right = max(mPoints[0]!!.x, mPoints[1]!!.x)
        val realRight =
            (right.toFloat() / mChooseTrackView!!.width.toFloat() * mImageGrab!!.cols()).toInt()
        val bottom = max(mPoints[0]!!.y, mPoints[1]!!.y)
        val realBottom =
            (bottom.toFloat() / mChooseTrackView!!.height.toFloat() * mImageGrab!!.rows()).toInt()
        val w = realRight - realLeft
        val h = realBottom - realTop
        // A box that rounds to zero width or height leaves mDrawing at DRAWING, so the next frame
        // tries again.
        if (w <= 0 || h <= 0) {
            LogUtil.saveLog("createTracker w=0 or h=0", TAG)
        } else {
            mInitRectangle = Rect2d(
                realLeft.toDouble(),
                realTop.toDouble(),
                w.toDouble(),
                h.toDouble()
            )
            // The dialog only offers mTrackerList, so the first two branches are the ones it can
            // select.
            when (mSelectedTracker) {
                "TrackerMedianFlow" -> {
                    mTracker = TrackerMedianFlow.create()
                }
                "TrackerCSRT" -> {
                    mTracker = TrackerCSRT.create()
                }
                "TrackerKCF" -> {
                    mTracker = TrackerKCF.create()
                }
                "TrackerMOSSE" -> {
                    mTracker = TrackerMOSSE.create()
                }
                "TrackerTLD" -> {
                    mTracker = TrackerTLD.create()
                }
                "TrackerMIL" -> {
                    mTracker = TrackerMIL.create()
                }
                "TrackerBoosting" -> {
                    mTracker = TrackerBoosting.create()
                }
                "TrackerGOTURN" -> {
                    mTracker = TrackerGOTURN.create()
                }
            }
            // If init fails, mDrawing stays DRAWING and the next frame builds a fresh tracker.
            if (mTracker!!.init(mImageGrab, mInitRectangle)) {
                mDrawing = Drawing.TRACKING
            }
            LogUtil.saveLog(
                "init $mSelectedTracker left:$realLeft top:$realTop right:$realRight bottom:$realBottom",
                TAG
            )
        }
    }

    /**
     * Maps the tracker's box back to view pixels into mPointsCheck. It accepts the box only if
     * each of the four edges moved no more than a third of the view's width or height from
     * mPoints, and rejects an empty box in every case.
     */
    private fun checkTrackResult(rect2d: Rect2d): Boolean {
        var accepted = false
        // Both scratch points are made together on the first call and then reused.
        if (mPointsCheck[0] == null) {
            mPointsCheck[0] = Point(0, 0)
            mPointsCheck[1] = Point(0, 0)
        }
        // Frame to view scaling. With a 1200 by 900 view and a 300 by 225 frame, x 100 and y 50
        // map to 400 and 200, and width 40 and height 30 give a right bottom corner of 560 and
        // 320.
        mPointsCheck[0]!!.x =
            (rect2d.x * mChooseTrackView!!.width.toFloat() / mImageGrab!!.cols().toFloat()).toInt()
        mPointsCheck[0]!!.y =
            (rect2d.y * mChooseTrackView!!.height.toFloat() / mImageGrab!!.rows().toFloat()).toInt()
        mPointsCheck[1]!!.x = mPointsCheck[0]!!.x + (rect2d.width * mChooseTrackView!!.width.toFloat() / mImageGrab!!.cols().toFloat()).toInt()
        mPointsCheck[1]!!.y = mPointsCheck[0]!!.y + (rect2d.height * mChooseTrackView!!.height.toFloat() / mImageGrab!!.rows().toFloat()).toInt()
        // With a 1200 by 900 view, an edge may move up to 400 px horizontally or 300 px vertically
        // between accepted frames.
        if (abs(mPoints[0]!!.x - mPointsCheck[0]!!.x) <= mChooseTrackView!!.width / 3 &&
            abs(mPoints[1]!!.x - mPointsCheck[1]!!.x) <= mChooseTrackView!!.width / 3 &&
            abs(mPoints[0]!!.y - mPointsCheck[0]!!.y) <= mChooseTrackView!!.height / 3 &&
            abs(mPoints[1]!!.y - mPointsCheck[1]!!.y) <= mChooseTrackView!!.height / 3
        ) {
            accepted = true
        } else {
            LogUtil.saveLog(
                "old area. left:${mPoints[0]?.x} top:${mPoints[0]?.y} " +
                        "right:" +
                        "${mPoints[1]?.x} bottom:${mPoints[1]?.y} ", TAG
            )
            LogUtil.saveLog(
                "ignore area. left:${mPointsCheck[0]?.x} top:${mPointsCheck[0]?.y}" +
                        "right:" +
                        "${mPointsCheck[1]?.x} bottom:${mPointsCheck[1]?.y}", TAG
            )
        }
        // A box with zero width or height is rejected even when its edges are close to the last
        // ones.
        if (abs(mPointsCheck[0]!!.x - mPointsCheck[1]!!.x) <= 0 ||
            abs(mPointsCheck[0]!!.y - mPointsCheck[1]!!.y) <= 0
        ) {
            LogUtil.saveLog("ignore zero area. }", TAG)
            return false
        }
        return accepted
    }

    /**
     * Builds the tracker on the first locked frame and updates it on later frames. An accepted
     * result moves mPoints and steers, and a rejected one holds the aircraft and counts toward
     * ending the mission.
     */
    private fun processing() {
        var updateTime = System.currentTimeMillis()
        if (mDrawing == Drawing.DRAWING) {
            createTracker()
        } else {
            // Filled by update with the new box. Only checkTrackResult decides whether it is used.
            val rect2d = Rect2d(0.0, 0.0, 1.0, 1.0)
            mTracker?.update(mImageGrab, rect2d)
            var forward = 0.0f
            // Roll is read on this thread from VirtualStickManager's current value and sent back
            // unchanged.
            var roll = VirtualStickManager.getInstance().roll
            var cross = 0.0f
            // Lost frames and frames with a sudden jump are handled the same way.
            if (checkTrackResult(rect2d)) {
                mLastLostCount = 0
                // copies, so the next check still compares against this frame's area
                mPoints[0] = Point(mPointsCheck[0]!!)
                mPoints[1] = Point(mPointsCheck[1]!!)
                mainHandler?.post {
                    // turn toward the target centre and keep flying at the chosen track speed
                    val view = mChooseTrackView
                    if (view != null && view.width > 0 && mStartConfirm) {
                        val centerX = (mPoints[0]!!.x + mPoints[1]!!.x) / 2.0f
                        // Yaw grows with the centre's offset. A centre at 900 in a 1200 px view
                        // gives (0.75 - 0.5) times 60, which is 15.
                        cross = (centerX / view.width - 0.5f) * mYawRate
                        forward = mTrackSpeed
                        VirtualStickManager.getInstance()?.updateFly(forward, roll, cross)
                    }
                    mPrevFrameTime = updateTime
                }
            } else {
                // Each rejected frame sends zero stick values, so the aircraft does not keep
                // flying toward a lost target.
                mLastLostCount++
                VirtualStickManager.getInstance()?.updateFly(0f, 0f, 0f)
                mChooseTrackView?.markInvalid()
                LogUtil.saveLog("No object tracking.$mLastLostCount", TAG)
                // After 301 rejected frames in a row, tracking stops. mIsTrack is cleared here
                // first, so no further frames are processed before stopMission runs on the main
                // thread.
                if (mLastLostCount > 300) {
                    LogUtil.saveLog("auto end tracking.$mLastLostCount", TAG)
                    mIsTrack = false
                    mLastLostCount = 0
                    mainHandler?.post {
                        stopMission()
                    }
                }
            }
        }
    }

    /**
     * Maps the SDK's ActiveTrack state to the button states through ActiveTrackHelper.
     */
    fun updateButtonVisibility(missionEvent: ActiveTrackMissionEvent) {
        updateTrackingStatus(ActiveTrackHelper.toTrackingState(missionEvent.currentState))
    }

    /** trackingState as ActiveTrackHelper gives it: 0 sensing or awaiting confirmation, 1 following, 2 other. */
    fun updateTrackingStatus(trackingState: Int) {
        // Each branch posts to the main thread, so the method can be called from SDK callback
        // threads.
        if (trackingState == 0) {
            mainHandler?.post {
                mStop.visibility = View.VISIBLE
                mStop.isClickable = true
                mConfirmBtn.visibility = View.VISIBLE
                mConfirmBtn.isClickable = true
            }
        } else if (trackingState == 1) {
            mainHandler?.post {
                mStop.visibility = View.VISIBLE
                mStop.isClickable = true
                mConfirmBtn.visibility = View.INVISIBLE
                mConfirmBtn.isClickable = false
            }
        } else {
            mainHandler?.post {
                mStop.visibility = View.GONE
                mStop.isClickable = false
                mConfirmBtn.visibility = View.INVISIBLE
                mConfirmBtn.isClickable = false
            }
        }
    }

    override fun onReturnHomeDone() {
    }

    /**
     * Stops the mission first, so its tracker reset is queued before both handler threads are
     * ended. It then frees the working Mat, the dialog, the ActiveTrack listener and any pending
     * main-thread posts.
     */
    override fun uninit() {
        stopMission()
        stopBitmapThread()
        stopYuvDataThread()
        mImageGrab?.release()
        hideDialog()
        // The listener is removed only if show registered one, and the field is cleared so a later
        // show registers it again.
        mOperatorListener?.let { listener ->
            DJISDKManager.getInstance()?.missionControl?.activeTrackOperator?.removeListener(listener)
            mOperatorListener = null
        }
        mainHandler?.removeCallbacksAndMessages(null)
        super.uninit()
    }

    /**
     * Removes the selection overlay while map buttons are shown, so touches reach the map
     * controls.
     */
    override fun showMapButtons() {
        mPreViewContainer.removeView(mChooseTrackView)
    }

    /**
     * Adds the overlay over the FPV widget only if it is not attached yet, so repeated calls do
     * not add it twice.
     */
    override fun hideMapButtons() {
        if (!mChooseTrackView!!.isAttachedToWindow) {
            mPreViewContainer.addView(mChooseTrackView)
            val layoutParams = mChooseTrackView!!.layoutParams as RelativeLayout.LayoutParams
            layoutParams.width = mFPVWidget.width
            layoutParams.height = mFPVWidget.height
            // Centres the overlay horizontally. A 2000 px root with a 1600 px FPV widget gives a
            // left margin of 200.
            layoutParams.leftMargin =
                ((mRootView.width - mFPVWidget.width) / 2.0f).toInt()
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            mChooseTrackView!!.layoutParams = layoutParams
        }
    }

    override fun onStartMode() {
    }

    override fun getMode(): RainbowMode {
        return RainbowMode.TRACK
    }

    enum class Drawing {
        DRAWING,
        TRACKING,
        CLEAR
    }

    /**
     * The settings button opens a dialog preloaded with the current choices. Its callbacks write
     * straight into this mode's fields, so changes take effect without a separate save.
     */
    override fun onClick(view: View?) {
        if (view == null) return
        when (view.id) {
            R.id.track_mission_setting -> {
                // Does nothing while a dialog is already showing.
                if (mMissionSettingDialog?.isShow == true) return
                mMissionSettingDialog = TrackSettingDialog(activity)
                // Preselects the current tracker by its position in mTrackerList. A name not in
                // the list leaves the dialog's default.
                mTrackerList.forEachIndexed { index, s ->
                    if (s == mSelectedTracker) {
                        mMissionSettingDialog?.setTrackAlgorithm(index)
                        return@forEachIndexed
                    }
                }
                mMissionSettingDialog?.setRootView(mRootView)
                mMissionSettingDialog?.setTrackMode(mTrackMission.mode)
                mMissionSettingDialog?.setCallbackAction {
                    mTrackMission.mode = it
                }
                mMissionSettingDialog?.setTrackTimeCallback {
                    mTrackerCount = it
                }
                mMissionSettingDialog?.setTrackerCallback {
                    mSelectedTracker = mTrackerList[it]
                }
                mMissionSettingDialog?.setRcEnableCallback {
                    mRCEnable = it
                    // The RC enable value is passed to the remote control manager at once, as well
                    // as stored for initFlightController.
                    VirtualStickManager.getInstance().remoteControlManager.setEnable(mRCEnable)
                }
                mMissionSettingDialog?.setSingleTapCallback {
                    mSingleTap = it
                    mChooseTrackView?.setSingle(mSingleTap)
                }
                mMissionSettingDialog?.setRCEnable(mRCEnable)
                mMissionSettingDialog?.setSingleTap(mSingleTap)
                mMissionSettingDialog?.setInitSpeedCallback {
                    initSpeed = it
                }
                mMissionSettingDialog?.setAddSpeedCallback {
                    addSpeed = it
                }
                mMissionSettingDialog?.setTrackSpeedCallback {
                    mTrackSpeed = it.toFloat()
                    Log.d(TAG, "speed = $it")
                }

                mMissionSettingDialog?.setInitSpeedEnableCallback {
                    mInitSpeed = it
                }
                mMissionSettingDialog?.setHeadingCallback {
                    mYawRate = it.toFloat()
                }
                mMissionSettingDialog?.show()
            }
            R.id.confirm -> {
                tryStartFlight()
            }
            R.id.stop_track -> {
                stopMission()
                // After stopping, checkGoHomeWarnings handles any return-home warnings.
                checkGoHomeWarnings(mainHandler, activity)
            }
        }
    }

    /**
     * Besides the base set-up, uses body-frame roll and pitch and starts and resets the remote
     * control manager, but only when a flight controller exists and the app is connected.
     */
    override fun initFlightController() {
        super.initFlightController()
        if (null != mFlightController && RainbowApp.isConnected()) {
            mFlightController!!.rollPitchCoordinateSystem = FlightCoordinateSystem.BODY
            VirtualStickManager.getInstance().remoteControlManager.startRemoteController()
            VirtualStickManager.getInstance().remoteControlManager.reset()
            VirtualStickManager.getInstance().remoteControlManager.setEnable(mRCEnable)
        }
    }

    /**
     * Starts following after the user confirms. The on-device path only opens the steering gate.
     * The ActiveTrack path either starts an auto-sensing mission or accepts the pending
     * confirmation.
     */
    private fun startConfirm(isCircle: Boolean) {
        switchMode("track")
        logModeEvent()
        if (RainbowApp.isMiniDrone()) {
            // From now on, posts from processing send forward and yaw commands.
            mStartConfirm = true
            mConfirmBtn.visibility = View.INVISIBLE
        } else {
            var isAutoSensingEnabled = false
            // Auto-sensing counts only if the aircraft supports it and either of the operator's
            // auto-sensing flags is on.
            if (isAutoSensingSupported) {
                isAutoSensingEnabled =
                    if (DJISDKManager.getInstance().missionControl!!.activeTrackOperator
                            .isAutoSensingEnabled ||
                        DJISDKManager.getInstance().missionControl!!.activeTrackOperator
                            .isAutoSensingForQuickShotEnabled
                    ) {
                        true
                    } else {
                        false
                    }
            }
            if (isAutoSensingEnabled) {
                // isCircle picks the CIRCLE quick shot. startMission passes false, which gives
                // UNKNOWN.
                mTrackMission.quickShotMode =
                    if (isCircle) QuickShotMode.CIRCLE else QuickShotMode.UNKNOWN
                startAutoSensingMission()
                mainHandler?.post {
                    mStop.visibility = View.VISIBLE
                    mConfirmBtn.visibility = View.INVISIBLE
                }
            } else {
                // Clears any auto-sensing target before accepting the confirmation.
                mTrackingIndex = INVALID_INDEX
                DJISDKManager.getInstance().missionControl!!.activeTrackOperator
                    .acceptConfirmation(CommonCallbacks.CompletionCallback<DJIError> { error ->
                        if (error != null) {
                            flyFailEvent(error.description)
                        }
                    })
                mainHandler?.post {
                    mStop.visibility = View.VISIBLE
                    mConfirmBtn.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Records a failed start or command as an analytics event tagged with the Track mode and the
     * SDK's reason, and writes it to the local log.
     */
    fun flyFailEvent(error: String) {
        val map = HashMap<String, Any>()
        map["Mode name"] = "Track"
        map["Reason"] = error
        EventUtil.logAtEvent("Fly fail", map)
        LogUtil.saveLog("fly error $error", TAG)
    }

    /**
     * Prepares the flight controller and hands it to VirtualStickManager before enabling virtual
     * stick, so later updateFly calls have a controller.
     */
    private fun startJoyMode() {
        initFlightController()
        VirtualStickManager.getInstance().setmFlightController(mFlightController)
        mFlightController?.setVirtualStickModeEnabled(true, TrackModeJoyCallback)
    }


    /**
     * Runs only with a valid target index. INVALID_INDEX makes this a no-op.
     */
    private fun startAutoSensingMission() {
        // A fresh mission carries the current mode, quick-shot mode and target index. The mission
        // held in mTrackMission keeps its box.
        if (mTrackingIndex != INVALID_INDEX) {
            val trackMission =
                ActiveTrackMission(null, mTrackMission.mode)
            trackMission.quickShotMode = mTrackMission.quickShotMode
            trackMission.setTargetIndex(mTrackingIndex)
            DJISDKManager.getInstance().missionControl!!
                .activeTrackOperator
                .startAutoSensingMission(trackMission, CommonCallbacks.CompletionCallback<DJIError> { error ->
                    if (error != null) {
                        flyFailEvent(error.description)
                    }
                })
        }
    }

    /**
     * Confirms without the circle quick shot.
     */
    override fun startMission() {
        startConfirm(false)
    }

    /**
     * Stops the decoder that initVideoFeeder set up and releases the native helper.
     */
    private fun stopVideoFeed() {
        DJIVideoStreamDecoder.getInstance().stop()
        NativeHelper.getInstance().release(RainbowApp.isConnected())
    }

    /**
     * Removes pending captures and ends the thread with quitSafely. Both are made again lazily by
     * initScreenShotWay.
     */
    private fun stopBitmapThread() {
        if (mBitmapHandler != null) {
            mBitmapHandler?.removeMessages(BITMAP_SHOOT)
            mBitmapHandler = null
        }
        if (mBitmapHandlerThread != null) {
            if (mBitmapHandlerThread!!.isAlive) {
                mBitmapHandlerThread!!.quitSafely()
            }
            mBitmapHandlerThread = null
        }
    }

    /**
     * Drops pending frame messages and ends the frame thread. startScreenShot makes a new thread
     * and handler when needed.
     */
    private fun stopYuvDataThread() {
        if (null != mYUVHandler) {
            mYUVHandler!!.removeMessages(YUV_DATA)
            mYUVHandler = null
        }
        if (mYUVHandlerThread != null) {
            if (mYUVHandlerThread!!.isAlive) {
                mYUVHandlerThread!!.quitSafely()
            }
            mYUVHandlerThread = null
        }
    }

    /**
     * Detaches the listener and the YUV callback, so onYuvDataReceived gets no more decoded
     * frames.
     */
    private fun stopVideoFeedWay() {
        mStandardVideoFeeder?.removeVideoDataListener(mReceivedVideoDataListener)
        DJIVideoStreamDecoder.getInstance().setYuvDataListener(null)
    }

    /**
     * On the on-device path it stops the sticks and both frame loops, resets the tracker on the
     * frame thread and unlocks the overlay. On the ActiveTrack path it only asks the operator to
     * stop tracking.
     */
    override fun stopMission() {
        super.stopMission()
        if (RainbowApp.isMiniDrone()) {
            LogUtil.saveLog("stopTrackMission $mIsTrack", TAG)
            // The stop message is shown only when the mode was active.
            if (isActive()) {
                showErrorToast(activity, R.string.mission_stop_tip_text)
            }
            VirtualStickManager.getInstance().stopVirtualStickAll()
            // The frame handler and the screenshot loop both check this, so no new work starts
            // after this point.
            mIsTrack = false
            mBitmapHandler?.removeMessages(BITMAP_SHOOT)
            if (!mYUVQueue.isEmpty()) {
                mYUVQueue.clear()
            }
            // Reset on the frame thread so it cannot overlap tracker creation or update.
            val resetTracker = Runnable {
                mDrawing = Drawing.DRAWING
                mTracker?.clear()
                mTracker = null
                mTargetLocked = false
            }
            // If the frame thread is gone or the post fails, the reset runs here on the calling
            // thread.
            if (mYUVHandler?.post(resetTracker) != true) {
                resetTracker.run()
            }
            mTargetRect = null
            mCurrentRect = null
            mPrevFrameTime = 0
            mStartConfirm = false
            // The overlay accepts a new selection and drops the old box, and the confirm button is
            // hidden until the next start.
            mChooseTrackView?.setIsCanChoose(true)
            mChooseTrackView?.clearSelection()
            setActive(false)
            mConfirmBtn.visibility = View.INVISIBLE
            mConfirmBtn.isClickable = false
        } else {
            // A stop failure is only logged. The buttons are updated later through the operator
            // listener's events.
            if (DJISDKManager.getInstance() != null && DJISDKManager.getInstance().missionControl != null) {
                DJISDKManager.getInstance().missionControl!!.activeTrackOperator.stopTracking(
                    CommonCallbacks.CompletionCallback<DJIError> { error ->
                        if (error != null) {
                            LogUtil.saveLog("stop tracking failed: " + error.description, TAG)
                        }
                    }
                )
            }
        }
    }

    override fun resetMapOverlays() {

    }

    /**
     * Called by the decoder with each YUV frame. It copies and converts the frame and queues it
     * for the frame thread on the same terms as screenshots.
     */
    override fun onYuvDataReceived(
        format: MediaFormat?,
        yuvFrame: ByteBuffer?,
        dataSize: Int,
        width: Int,
        height: Int
    ) {
        if (null != yuvFrame) {
            // When no format is given, the planar YUV420 colour format is assumed.
            val colorYUV = format?.getInteger("color-format")
            // Copies dataSize bytes out of the buffer. If fewer bytes remain, ByteBuffer.get
            // throws.
            val frame = ByteArray(dataSize)
            yuvFrame[frame]
            val yuvData = YUVDataUtil.saveYuvDataToJPEG(
                frame,
                width, height, colorYUV ?: MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar
            )
            // Frames are dropped while the frame handler does not exist, which is before
            // startScreenShot and after stopYuvDataThread.
            if (yuvData != null && mYUVHandler != null) {
                val data = YUVData(
                    yuvData, null, null, dataSize, width, height
                )
                // Same bounded hand-off as the screenshot loop: a full queue loses its oldest
                // frame.
                if (!mYUVQueue.offer(data)) {
                    mYUVQueue.poll()
                    mYUVQueue.offer(data)
                }
                if (!mYUVHandler!!.hasMessages(YUV_DATA)) {
                    val message = Message()
                    message.what = YUV_DATA
                    mYUVHandler!!.sendMessage(message)
                }
            }
        }
    }

    /**
     * Unpacks an NV21 byte array into matdest as RGB and returns the same Mat.
     */
    private fun yuv2Mat(
        matdest: Mat?,
        width: Int,
        height: Int,
        data: ByteArray
    ): Mat? {
        // NV21 keeps a full-size Y plane followed by an interleaved VU plane of half that size. A
        // 1280 by 720 frame therefore takes 1080 single-byte rows.
        val matt = Mat((height * 1.5).toInt(), width, CvType.CV_8UC1)
        matt.put(0, 0, data)
        if (mTargetLocked) {
            Imgproc.cvtColor(matt, matdest, Imgproc.COLOR_YUV2RGB_NV21)
        } else {
            Imgproc.cvtColor(matt, matdest, Imgproc.COLOR_YUV2RGB_NV21)
        }
        // The temporary single-channel Mat is freed at once, and only matdest is kept.
        matt.release()
        return matdest
    }
}
