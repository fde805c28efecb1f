/*
 * Confirmation dialog shown before a waypoint or oblique mission starts. The caller sets
 * distances, route mode, config, waypoint map and resume point, and initContent then inflates the
 * layout and fills in the distance, waypoint count, estimated time and GPS status from those
 * values. When the dialog is shown, a handler is created and updateStartButton decides whether a
 * forced-start countdown runs. A tap on Start passes the mission to mCallback only after that
 * countdown has gone below zero and a product is connected. Dismissing the dialog drops the
 * references and any pending countdown messages.
 */
package mobi.selrorex.drone.ui.home.waypoint

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import cn.rainbow.drone.R

import mobi.selrorex.drone.HelperApp
import mobi.selrorex.drone.RainbowApp
import mobi.selrorex.drone.ui.dialog.BaseFreeCountDialog

import unnamed.CoordinateUtils
import unnamed.DialogMissionStartBinding
import unnamed.FlightEvents
import unnamed.MissionCalculator
import unnamed.ProductHelper
import unnamed.SettingsStore
import unnamed.StringConstants
import unnamed.StringDecoder
import unnamed.TileInfo
import unnamed.UnitConverter
import unnamed.WaypointSettings

class MissionStartDialog @JvmOverloads constructor(
    context : Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr : Int = -1
) : BaseFreeCountDialog(context, attributeSet, defStyleAttr) {

    /**
     * Message code used both to trigger and to cancel the one-second countdown ticks.
     */
    val UPDATE_FORCED_START_TIME = 1
    lateinit var mWarnTextVew: TextView
    lateinit var mWaypointCount: TextView
    lateinit var mTaskDistance: TextView
    lateinit var mTaskMaxDistance: TextView
    lateinit var mTime: TextView
    lateinit var mStartButton: View
    lateinit var mStartButtonText: TextView

    var mFlyDistance: Float = 0f
    var mWaypointMap: Map<String, TileInfo>? = null
    var mMaxDistance: Float = 0f
    var mHeadingTime: Float = 0f
    var mWayPointConfig: WaypointSettings? = null
    var mRouteMode = WaypointMode.RouteMode.WayPoint
    /**
     * -1 means no resume point was set, so repeatTimes is used instead.
     */
    var mResumeFlyPoint = -1

    var mStartMissionHandler = Handler()
    /**
     * Countdown counter and start gate in one field. A value of 0 or more blocks Start, and -1
     * allows it. Starting from 6, the first tick shows 5, and the button becomes "forced start"
     * after six ticks.
     */
    var mWarningsTime = 6

    fun setFlyDistance(flyDistance: Float) {
        mFlyDistance = flyDistance
    }

    fun setHeadingTime(headingTime: Float) {
        mHeadingTime = headingTime
    }

    fun setMaxDistance(maxDistance: Float) {
        mMaxDistance = maxDistance
    }

    fun setResumeFlyPoint(point: Int) {
        mResumeFlyPoint = point
    }

    fun setRouteMode(mode: WaypointMode.RouteMode) {
        mRouteMode = mode
    }

    fun setWayPointConfig(wayPointConfig: WaypointSettings?) {
        mWayPointConfig = wayPointConfig
    }

    fun setWaypointMap(waypointMap: Map<String, TileInfo>?) {
        mWaypointMap = waypointMap
    }

    fun bindViews(binding: DialogMissionStartBinding) {
        mWarnTextVew = binding.warnText
        mWaypointCount = binding.waypointCount
        mTaskDistance = binding.taskDistance
        mTaskMaxDistance = binding.taskMaxDistance
        mTime = binding.time
        mStartButton = binding.startButton
        mStartButtonText = binding.startButtonText
    }

    /**
     * The text is built once from the current field values, so any setter calls made after this
     * runs do not update what is shown. In imperial mode the metre values are converted to feet
     * before being truncated to whole numbers.
     */
    override fun initContent() {
        val dataBinding = DialogMissionStartBinding.inflate(LayoutInflater.from(mContext), this, true)
        bindViews(dataBinding)
        bindClickListeners()

        if (UnitConverter.isImperialUnit()) {
            mTaskDistance.setText(UnitConverter.mToFt(mFlyDistance).toInt().toString())
            mTaskMaxDistance.setText(UnitConverter.mToFt(mMaxDistance).toInt().toString())
        } else {
            mTaskDistance.setText(mFlyDistance.toInt().toString())
            mTaskMaxDistance.setText(mMaxDistance.toInt().toString())
        }
        updateFreeCount()
        mWaypointCount.text = waypointCountText()
        mTime.text = flightTimeText()

        if (isGpsReady()) {
            mWarnTextVew.text = mContext.resources.getString(R.string.can_fly)
            mStartButton.setBackgroundColor(mContext.resources.getColor(R.color.dialog_color))
        } else {
            mWarnTextVew.text = mContext.resources.getString(R.string.can_not_fly)
            mStartButton.setBackgroundColor(mContext.resources.getColor(R.color.dialog_button_not_press))
        }

        // The free-limit tip stays hidden once the FREE_LIMIT_TIP_KEY flag is true, and also
        // whenever no product is connected.
        if (ProductHelper.isProductConnected() && !SettingsStore.getBoolean(StringConstants.FREE_LIMIT_TIP_KEY, false)) {
            findViewById<View>(R.id.free_limit_tip)!!.visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.free_limit_tip)!!.visibility = View.GONE
        }
    }

    /**
     * Both branches split the value into minutes and seconds with /60 and %60. The oblique branch
     * casts the config to MultiPassMissionConfig and takes seconds from startWaypointMission. The
     * other branch estimates time from the waypoint map, the current location converted via
     * CoordinateUtils (null if no location is known), the speed, the start index and the finish
     * action.
     */
    private fun flightTimeText() : String {
        return if (mRouteMode == WaypointMode.RouteMode.Oblique) {
            val multiPassConfig = (mWayPointConfig as MultiPassMissionConfig)
            val seconds = multiPassConfig.startWaypointMission(mContext as Activity?)
            "${seconds/60} min ${seconds%60} sec"
        } else {
            val location = RainbowApp.getCurrentLocation()?.let {
                CoordinateUtils.toAmapCoordinate(HelperApp.getAppContext(),
                    it, StringDecoder.decode("", 202)
                )
            }
            val m = if (mResumeFlyPoint == -1) mWayPointConfig!!.repeatTimes else mResumeFlyPoint
            val speed = mWayPointConfig!!.autoFlightSpeed
            val time = MissionCalculator.estimateTotal(
                context,
                mWaypointMap,
                location,
                speed, m,
                mWayPointConfig?.finishedAction,
            )
            "${time/60} min ${time%60} sec"
        }
    }

    /**
     * For oblique routes, the count adds up the waypoints of each pass whose order value is at or
     * after the current pass step. The shown number is count − m + 1, where m is the resume point
     * or repeatTimes. For example, 10 waypoints with m = 3 shows 8.
     */
    fun waypointCountText() : String {
        val count = if (mRouteMode == WaypointMode.RouteMode.Oblique) {
            val multipassConfig = (mWayPointConfig as MultiPassMissionConfig)
            var waypointCount = 0
            multipassConfig.passOrder.forEach {
                if (it >= multipassConfig.getPassOrderAtStep()) {
                    val onePass = multipassConfig.getPassConfigByIndex(it)
                    waypointCount += onePass.getWaypoints().size
                }
            }
            waypointCount
        } else {
            mWaypointMap!!.size
        }

        val m = if (mResumeFlyPoint == -1) mWayPointConfig!!.repeatTimes else mResumeFlyPoint
        return ((count - m) + 1).toString()
    }

    /**
     * Total distance over 200000 or maximum distance over 80000 fails the check, as does a missing
     * config or speed. Otherwise distance/speed is truncated and integer-divided by 60. For
     * example, 36000 at speed 2 gives 18000/60 = 300, which passes, while 36200 gives 301 and
     * fails.
     */
    val isWithinLimits: Boolean
        get() {
            if (mFlyDistance > 200000f) {
                return false
            }
            if (mMaxDistance > 80000f) {
                return false
            }
            val speed = mWayPointConfig?.autoFlightSpeed
            return speed != null && ((mFlyDistance / speed).toInt() / 60 <= 300)
        }

    /**
     * Over the limits, mWarningsTime stays at 6, so Start remains blocked. With weak GPS the
     * countdown begins immediately. With good GPS the gate is opened at once by setting -1.
     */
    fun updateStartButton() {
        if (!isWithinLimits) {
            mStartButtonText.setText(R.string.start)
        } else if (!RainbowApp.hasGoodGpsSignal()) {
            // 根据是否有用允许强制开始任务
            mStartMissionHandler.sendEmptyMessage(UPDATE_FORCED_START_TIME)
        } else {
            mWarningsTime = -1
        }
    }

    /**
     * This replaces the handler created at construction, so it must run before updateStartButton
     * sends the first message. Each tick decrements the counter and re-posts itself after 1000 ms
     * while the counter is 0 or more. At -1 it stops and turns the button red.
     */
    fun initStartHandler() {
        mStartMissionHandler = Handler { msg ->
            if (msg.what == UPDATE_FORCED_START_TIME) {
                mWarningsTime -= 1
                if (mWarningsTime < 0) {
                    mStartButtonText.setText(R.string.forced_start)
                    mStartButton.setBackgroundColor(mContext.resources.getColor(R.color.red_light))
                } else {
                    mStartButtonText.text = (mContext.resources.getString(R.string.forced_start) + "(" +
                            mWarningsTime + ")")
                    mStartMissionHandler.sendEmptyMessageDelayed(UPDATE_FORCED_START_TIME, 1000)
                }
            }
            false
        }
    }

    private fun bindClickListeners() {
        val btnClose = findViewById<View>(R.id.close)
        val btnCancel = findViewById<View>(R.id.cancel_button)
        btnClose?.setOnClickListener { view -> onClick(view) }
        btnCancel?.setOnClickListener { view -> onClick(view) }
        mStartButton.setOnClickListener { view -> onClick(view) }
    }

    /**
     * Pending ticks are removed so the handler no longer posts to a dismissed dialog. The config
     * and callbacks are nulled, so the setters must be called again before the dialog is reused.
     */
    override fun dismiss() {
        super.dismiss()
        mWaypointMap = null
        mWayPointConfig = null
        mCallback = null
        mCancelCallback = null
        mStartMissionHandler.removeMessages(UPDATE_FORCED_START_TIME)
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.cancel_button, R.id.close -> {
                FlightEvents.logFlightFailure("waypoint", "User cancel.")
                mCancelCallback?.invoke()
                dismiss()
            }
            R.id.start_button -> {
                // This branch is taken while the countdown is still running or when no product is
                // connected. It shows a toast for the first failing condition, either distance
                // limits or GPS, and logs a failure.
                if (mWarningsTime >= 0 || !ProductHelper.isProductConnected()) {
                    if (!isWithinLimits) {
                        Toast.makeText(mStartButton.context.applicationContext, mContext.resources.getString(
                                        R.string.long_distance), Toast.LENGTH_SHORT).show()
                    } else if (!RainbowApp.hasGoodGpsSignal()) {
                        Toast.makeText(mStartButton.context.applicationContext, mContext.resources.getString(
                            R.string.no_gps_weak_gps), Toast.LENGTH_SHORT).show()
                    }
                    FlightEvents.logFlightFailure("waypoint",
                                StringDecoder.decode("", 198))
                } else {
                    mCallback?.invoke()
                    dismiss()
                }
            }
        }
    }

    /**
     * Shares the same limits as isWithinLimits. If those fail, the result is false regardless of
     * GPS.
     */
    override fun isGpsReady(): Boolean {
        // 飞行时间距离不超限，且gps信号良好
        return if (isWithinLimits) {
            RainbowApp.hasGoodGpsSignal()
        } else {
            false
        }
    }

    /**
     * The order matters because updateStartButton may post to mStartMissionHandler, which
     * initStartHandler sets up.
     */
    override fun show() {
        super.show()
        initStartHandler()
        updateStartButton()
    }
}
