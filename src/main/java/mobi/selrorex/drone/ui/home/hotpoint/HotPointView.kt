package mobi.selrorex.drone.ui.home.hotpoint

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import cn.rainbow.drone.R
import mobi.selrorex.drone.ui.dialog.BaseFreeCountDialog
import mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor
import unnamed.HotPointBinding

/**
 * Confirmation panel shown before a hotpoint orbit flight starts.
 *
 * Presents the flight distance, maximum distance and an approximate mission duration,
 * and shows whether the aircraft can fly.
 */
class HotPointView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = -1
) : BaseFreeCountDialog(context, attributeSet, defStyleAttr) {

    /** Text that tells the pilot whether the aircraft can fly. */
    lateinit var mWarnTextVew: TextView

    /** Shows the flight distance. */
    lateinit var mTaskDistance: TextView

    /** Shows the maximum distance. */
    lateinit var mTaskMaxDistance: TextView

    /** Approximate hotpoint mission duration shown as minutes and seconds. */
    lateinit var mTime: TextView

    /** Primary action; its color shows whether the aircraft can fly. */
    lateinit var mStartButton: View

    /** Clears the injected callback with this view so no callback leaks after dismissal. */
    override fun dismiss() {
        super.dismiss()
        mCallback = null
    }

    /** Registers all user actions owned by this dialog's dedicated views. */
    private fun initListeners() {
        val close = findViewById<View>(R.id.close)
        val cancel = findViewById<View>(R.id.cancel_button)

        close?.setOnClickListener { onClick(it) }
        cancel?.setOnClickListener { onClick(it) }

        mStartButton.setOnClickListener { onClick(it) }
    }

    /** Copies ViewBinding fields into local aliases used by rendering and listener code. */
    fun initView(binding: HotPointBinding) {
        mWarnTextVew = binding.taskWarnText
        mTaskDistance = binding.taskDistance
        mTaskMaxDistance = binding.taskMaxDistance
        mTime = binding.time
        mStartButton = binding.startButton
    }

    /**
     * Estimates the mission duration from target distance, speed, flight height and heading time.
     */
    fun getTotalTime(): String {
        // The estimate is a sum of whole-second parts: the round trip to the target at the default
        // speed, 360 over mSpeed, twice the height over the default speed, and the heading time.
        // With mSpeed at 3, the second part is 360 / 3 = 120.
        val totalSeconds = (mTargetPointDistance * 2 / WaypointMissionExecutor.getDefaultSpeed()).toInt() +
            (360 / mSpeed).toInt() +
            (mFlyHeight * 2 / WaypointMissionExecutor.getDefaultSpeed()).toInt() +
            mHeadingTime.toInt()

        val build = StringBuilder()
        // totalSeconds is split into whole minutes and leftover seconds, so 185 gives "3 min 5 sec".
        build.append(totalSeconds / 60)
        build.append(" min ")
        build.append(totalSeconds % 60)
        build.append(" sec")

        return build.toString()
    }

    /** Single entry point for all hotpoint dialog actions. */
    fun onClick(view: View) {
        // Close and cancel share the "hotpoint" reason. Other ids do nothing.
        when (view.id) {
            R.id.cancel_button,
            R.id.close -> cancelWithReason("hotpoint")
            R.id.start_button -> proceed("hotpoint")
        }
    }

    /** Inflates the hotpoint confirmation layout and initializes all controls from model state. */
    override fun initContent() {
        val binding = HotPointBinding.inflate(LayoutInflater.from(mContext), this, true)

        // initView must run before initListeners, which reads the lateinit mStartButton. The
        // layout is attached to this dialog.
        initView(binding)
        initListeners()

        // Distances go through showHeightText and are truncated to whole numbers first.
        showHeightText(mFlyDistance.toInt(), mTaskDistance)
        showHeightText(mMaxDistance.toInt(), mTaskMaxDistance)
        // This reads the model fields, so the setters must be called before initContent for their
        // values to show.
        mTime.text = getTotalTime()

        updateFreeCount()

        if (isGpsReady()) {
            mWarnTextVew.text = mContext.resources.getString(R.string.can_fly)
            mStartButton.setBackgroundColor(mContext.resources.getColor(R.color.dialog_color))
        } else {
            mWarnTextVew.text = mContext.resources.getString(R.string.can_not_fly)
            mStartButton.setBackgroundColor(mContext.resources.getColor(R.color.dialog_button_not_press))
        }
    }

    fun setFlyDistance(flyDistance: Float) {
        mFlyDistance = flyDistance
    }

    fun setFlyHeight(v: Float) {
        mFlyHeight = v
    }

    fun setHeadingTime(v: Float) {
        mHeadingTime = v
    }

    fun setMaxDistance(maxDistance: Float) {
        mMaxDistance = maxDistance
    }

    /** Positive values update the speed, non-positive values are ignored. */
    fun setSpeed(v: Float) {
        // Keeping mSpeed positive through this setter keeps 360 / mSpeed from dividing by zero or
        // turning negative.
        if (v > 0f) {
            mSpeed = v
        }
    }

    fun setTargetPointDistance(targetDistance: Float) {
        mTargetPointDistance = targetDistance
    }

    /** Flight distance currently shown by the dialog. */
    var mFlyDistance = 0f

    /** Maximum distance shown by the dialog. */
    var mMaxDistance = 0f

    /** Distance to the hotpoint target, used in the duration estimate. */
    var mTargetPointDistance = 0f

    /** Extra time, in seconds, added to the duration estimate. */
    var mHeadingTime = 0f

    /** Speed used in the duration estimate. */
    var mSpeed = 3.0f

    /** Flight height used in the duration estimate. */
    var mFlyHeight = 3.0f
}
