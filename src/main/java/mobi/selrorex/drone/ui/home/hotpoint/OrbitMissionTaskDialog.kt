/*
 * Shows a confirmation for an orbit (hotpoint) mission. The caller sets the flight distance,
 * maximum distance, speed and height. Then init() inflates the layout, fills in the distances and
 * an estimated duration, and picks the warning text and start-button colour from isAllowStart().
 * init() reads those fields only once, so the setters must run before it, and later changes do not
 * refresh the views. Start, cancel and close clicks all pass the tag "hotpoint" to the base class.
 */
package mobi.selrorex.drone.ui.home.hotpoint

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import mobi.selrorex.drone.R
import mobi.selrorex.drone.ui.dialog.ConfirmBaseDialog

class OrbitMissionTaskDialog @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = -1
): ConfirmBaseDialog(context, attributeSet, defStyleAttr) {


    @BindView(R.id.task_distance) lateinit var mTaskDistance: TextView
    @BindView(R.id.task_max_distance) lateinit var mTaskMaxDistance: TextView
    @BindView(R.id.task_time) lateinit var mTime: TextView
    @BindView(R.id.task_warn_text) lateinit var mWarnTextVew: TextView
    @BindView(R.id.start_button) lateinit var mStartButton: View

    var mFlyDistance = 0f
    var mMaxDistance = 0f
    var mSpeed = 3f
    var mFlyHeight = 3f

    fun setFlyDistance(flyDistance: Float) {
        mFlyDistance = flyDistance
    }

    fun setMaxDistance(maxDistance: Float) {
        mMaxDistance = maxDistance
    }


    fun setSpeed(speed: Float) {
        mSpeed = speed
    }

    fun setFlyHeight(flyHeight: Float) {
        mFlyHeight = flyHeight
    }

    override fun init() {
        val rootView =
            LayoutInflater.from(mContext).inflate(R.layout.dialog_orbit_mission_confirm, this)
        ButterKnife.bind(rootView, this)
        val distanceShow = mFlyDistance.toInt()
        updateView(distanceShow, mTaskDistance)
        val distanceMax = mMaxDistance.toInt()
        updateView(distanceMax, mTaskMaxDistance)
        mTime.text = calculateTaskTime(mMaxDistance)
        showFreeTime()
        if (isAllowStart()) {
            mWarnTextVew.text = mContext.resources.getString(R.string.can_fly)
            mStartButton.setBackgroundColor(mContext.resources.getColor(R.color.dialog_color))
        } else {
            mWarnTextVew.text = mContext.resources.getString(R.string.can_not_fly)
            mStartButton.setBackgroundColor(mContext.resources.getColor(R.color.dialog_button_not_press))
        }
    }

    private fun calculateTaskTime(mMaxDistance: Float):String {
        // Every part uses integer arithmetic: two seconds per whole 5 m of max distance, plus 360
        // divided by the whole speed, plus two thirds of the whole height. With 100 m, speed 3 and
        // height 3 this is 40 + 120 + 2 = 162, shown as "2 min 42 sec".
        val taskTime: Int = (mMaxDistance / 5).toInt() * 2 + 360 / mSpeed.toInt() + mFlyHeight.toInt() / 3 * 2
        return "${taskTime / 60} min ${taskTime % 60} sec"
    }

    override fun dismiss() {
        super.dismiss()
        // Drops the callback after the base dismissal so the dismissed dialog keeps no reference
        // to it.
        mCallback = null
    }


    @OnClick(R.id.start_button, R.id.cancel_button, R.id.close)
    fun onClick(view: View) {
        when (view.id) {
            R.id.cancel_button, R.id.close -> cancel("hotpoint")
            R.id.start_button -> start("hotpoint")
        }
    }

}
