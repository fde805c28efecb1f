/*
 * Shows a confirmation dialog for a waypoint mission, with its waypoint count, flight distance,
 * farthest distance and estimated time, and decides whether the mission may start. The caller
 * hands in the data through the setters. init then reads those fields to fill the layout and to
 * mark the start button as enabled or disabled through isAllowStart. Clicking start checks
 * isAllowStart again, then runs the base class callback or shows a warning. dismiss clears the
 * held map, config and callback.
 */
package mobi.selrorex.drone.ui.home.waypoint

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import dji.common.flightcontroller.GPSSignalLevel

import mobi.selrorex.drone.R
import mobi.selrorex.drone.RainbowApp
import mobi.selrorex.drone.event.FlightFailEvent
import mobi.selrorex.drone.ui.dialog.ConfirmBaseDialog
import mobi.selrorex.drone.util.SharedPreUtil
import mobi.selrorex.drone.util.UnitUtil

class MissionTaskDialog @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = -1) : ConfirmBaseDialog(context, attributeSet, defStyleAttr) {

    @BindView(R.id.task_waypoint_count)
    lateinit var mWaypointCount: TextView
    @BindView(R.id.task_distance)
    lateinit var mTaskDistance: TextView
    @BindView(R.id.task_max_distance)
    lateinit var mTaskMaxDistance: TextView
    @BindView(R.id.task_warn_text)
    lateinit var mWarnTextVew: TextView
    @BindView(R.id.start_button)
    lateinit var mStartButton: View
    @BindView(R.id.task_time)
    lateinit var mTime: TextView

    /**
     * The four fields below are read by init, so the setters must have stored their values by the
     * time init runs.
     */
    var mWaypointMap: Map<String, RainbowWayPoint>? = null
    var mFlyDistance: Float = 0.toFloat()
    var mMaxDistance: Float = 0.toFloat()
    var mWayPointConfig: MissionConfig? = null

    fun setFlyDistance(distance: Float) {
        mFlyDistance = distance
    }

    fun setMaxDistance(maxDistance: Float) {
        mMaxDistance = maxDistance
    }

    fun setWaypointMap(waypointMap: Map<String, RainbowWayPoint>?) {
        mWaypointMap = waypointMap
    }

    fun setWayPointConfig(config: MissionConfig?) {
        mWayPointConfig = config
    }

    override fun init() {
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_mission_confirm, this)
        ButterKnife.bind(view, this)
        mWaypointCount.text = mWaypointMap?.size.toString()
        if (UnitUtil.isBritishUnit()) {
            // toInt truncates the fraction, so 12.9 m shows as "12m".
            mTaskDistance.text = UnitUtil.meter2Ft(mFlyDistance).toInt().toString() + "ft"
            mTaskMaxDistance.text = UnitUtil.meter2Ft(mMaxDistance).toInt().toString() + "ft"
        } else {
            mTaskDistance.text = mFlyDistance.toInt().toString() + "m"
            mTaskMaxDistance.text = mMaxDistance.toInt().toString() + "m"
        }
        // The time text needs mWayPointConfig set with a non-null flightSpeed, because
        // calculateTaskTime dereferences both with !!.
        showFreeTime()
        mTime.text = calculateTaskTime(mFlyDistance)
        // Only the text and color reflect the check here. The click handler repeats it, so the
        // state may change between showing and pressing.
        if (isAllowStart()) {
            mWarnTextVew.text = mContext.resources.getString(R.string.can_fly)
            mStartButton.setBackgroundColor(mContext.resources.getColor(R.color.dialog_color))
        } else {
            mWarnTextVew.text = mContext.resources.getString(R.string.can_not_fly)
            mStartButton.setBackgroundColor(mContext.resources.getColor(R.color.dialog_button_not_press))
        }

        // The free limit tip is shown only when an aircraft is connected and the "has_sub_rainbow"
        // preference is false or unset.
        if (RainbowApp.isAircraftConnected() && !SharedPreUtil.getBoolean("has_sub_rainbow", false)) {
            findViewById<View>(R.id.free_limit_tip)!!.visibility = VISIBLE
        } else {
            findViewById<View>(R.id.free_limit_tip)!!.visibility = GONE
        }
    }

    // Requires a good GPS signal and a mission within the distance and duration limits
    override fun isAllowStart(): Boolean {
            // Without an aircraft or flight controller, control drops to the final return false.
            if (RainbowApp.getAircraftInstance() != null && RainbowApp.getAircraftInstance()!!.flightController != null) {
                val flightControllerState = RainbowApp.getAircraftInstance()!!.flightController.state
                if (flightControllerState.gpsSignalLevel < GPSSignalLevel.LEVEL_4) {
                    return false
                }
                // Limits on total path and farthest distance, compared in the same units as the
                // values shown with "m".
                if (mFlyDistance > 30000) {
                    return false
                }
                if (mMaxDistance > 20000) {
                    return false
                }
                // The whole seconds are divided by 60 into whole minutes. For example, 25000 at
                // speed 6 is 4166 s, which gives 69 minutes and fails the check.
                if ((mFlyDistance / mWayPointConfig?.flightSpeed!!).toInt() / 60 > 60) {
                    return false
                }
                // Any level below LEVEL_4 has already returned false. The mission passes if the
                // mode string contains "GPS" or the level is LEVEL_4, LEVEL_5, or LEVEL_8 and
                // above.
                if (flightControllerState.flightModeString.contains("GPS") || flightControllerState.gpsSignalLevel == GPSSignalLevel.LEVEL_4 || flightControllerState.gpsSignalLevel == GPSSignalLevel.LEVEL_5 || flightControllerState.gpsSignalLevel >= GPSSignalLevel.LEVEL_8) {
                    return true
                }
            }
            return false
        }

    private fun calculateTaskTime(distance: Float): String {
        // Seconds are truncated before splitting, so 1530 at speed 4 gives 382 s and "6 min 22
        // sec".
        val total = (distance / mWayPointConfig?.flightSpeed!!).toInt()
        val minutes = total / 60
        val seconds = total % 60
        return StringBuilder()
                .append(minutes)
                .append(" min ")
                .append(seconds)
                .append(" sec")
                .toString()

    }

    override fun dismiss() {
        super.dismiss()
        // After dismissal the config is null, so isAllowStart and calculateTaskTime must not run
        // again on this instance.
        mWaypointMap = null
        mWayPointConfig = null
        mCallback = null
    }

    @OnClick(R.id.cancel_button, R.id.close, R.id.start_button)
    fun onClick(view: View) {
        when(view.id) {
            R.id.cancel_button, R.id.close -> {
                FlightFailEvent.log("waypoint", "User cancel.")
                dismiss()
            }
            // The callback runs and the dialog closes only if the checks pass at click time.
            // Otherwise the dialog stays open, a toast is shown and the failure is logged.
            R.id.start_button -> if (isAllowStart()) {
                if (mCallback != null) {
                    mCallback!!.invoke()
                }
                dismiss()
            } else {
                Toast.makeText(mStartButton.context.applicationContext, mContext.resources.getString(R.string.no_gps_weak_gps), Toast.LENGTH_SHORT).show()
                FlightFailEvent.log("waypoint", "No GPS or weak GPS signal")
            }
        }
    }

}
