package mobi.selrorex.drone.ui.home.followme

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import cn.rainbow.drone.R
import mobi.selrorex.drone.ui.dialog.BaseFreeCountDialog
import unnamed.FollowMissionConfirmBinding

/**
 * Confirmation panel shown before a "follow me" flight starts.
 *
 * Shows altitude, heading mode and destination height and whether the aircraft can fly.
 */
class FollowMeView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = -1
) : BaseFreeCountDialog(context, attributeSet, defStyleAttr) {

    /** Text that tells the pilot whether the aircraft can fly. */
    lateinit var mWarnTextVew: TextView

    /** Shows the selected altitude. */
    lateinit var mAltitudeView: TextView

    /** Shows the label of the selected heading mode. */
    lateinit var mHeadingView: TextView

    /** Shows the destination height. */
    lateinit var mDestHeightView: TextView

    /** Primary action; its color shows whether the aircraft can fly. */
    lateinit var mStartButton: View

    /** Registers all user actions owned by this dialog's dedicated views. */
    private fun initListeners() {
        // Close and cancel are looked up by id and may be absent from the layout, so each listener
        // is set only when its view is found.
        val close = findViewById<View>(R.id.close)
        val cancel = findViewById<View>(R.id.cancel_button)

        close?.setOnClickListener { onClick(it) }
        cancel?.setOnClickListener { onClick(it) }

        mStartButton.setOnClickListener { onClick(it) }
    }

    /** Returns the localized heading-mode label selected by [mHeadingMode]. */
    private fun getHeadingDesc(): String {
        val values = context.resources.getStringArray(R.array.follow_me_head_mode_array)
        // The float mode is truncated toward zero, so 1.9f selects entry 1. The result must fall
        // within the array's bounds.
        return values[mHeadingMode.toInt()]
    }

    /** Copies ViewBinding fields into local aliases used by rendering and listener code. */
    fun initView(binding: FollowMissionConfirmBinding) {
        mWarnTextVew = binding.taskWarnText
        mAltitudeView = binding.taskAltitude
        mHeadingView = binding.taskHeading
        mDestHeightView = binding.taskDestHeight
        mStartButton = binding.startButton
    }

    /** Single entry point for all follow-me dialog actions. */
    fun onClick(view: View) {
        // Close and cancel end with the same reason. Any other id is ignored.
        when (view.id) {
            R.id.cancel_button,
            R.id.close -> cancelWithReason("follow_me")
            R.id.start_button -> proceed("follow_me")
        }
    }

    /** Inflates the follow-me confirmation layout and initializes all controls from model state. */
    override fun initContent() {
        // Attaching to this makes the inflated layout a child of the dialog itself.
        val binding = FollowMissionConfirmBinding.inflate(LayoutInflater.from(mContext), this, true)

        // initView must run before initListeners, because initListeners reads the lateinit
        // mStartButton and would throw if it were unset.
        initView(binding)
        initListeners()

        // Values are truncated for display, so 12.7f shows as 12.
        showHeightText(mAltitude.toInt(), mAltitudeView)
        showHeightText(mDestHeight.toInt(), mDestHeightView)
        mHeadingView.text = getHeadingDesc()

        updateFreeCount()

        // The GPS check only picks the warning text and the button color here.
        if (isGpsReady()) {
            mWarnTextVew.text = mContext.getString(R.string.can_fly)
            mStartButton.setBackgroundColor(mContext.resources.getColor(R.color.dialog_color))
        } else {
            mWarnTextVew.text = mContext.getString(R.string.can_not_fly)
            mStartButton.setBackgroundColor(mContext.resources.getColor(R.color.dialog_button_not_press))
        }
    }

    /**
     * These setters only store values. They appear on screen when initContent renders.
     */
    fun setAltitude(altitude: Float) {
        mAltitude = altitude
    }

    fun setDestHeight(destHeight: Float) {
        mDestHeight = destHeight
    }

    fun setHeadingMode(headingMode: Float) {
        mHeadingMode = headingMode
    }

    /** Altitude shown by the dialog. */
    var mAltitude = 0f

    /** Heading mode, also the index into [getHeadingDesc]'s label array. */
    var mHeadingMode = 0f

    /** Destination height shown by the dialog. */
    var mDestHeight = 0f
}
