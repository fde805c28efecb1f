package mobi.selrorex.drone.ui.home.followme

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

/**
 * Confirmation dialog for starting follow-me. Cancel and close take the same path with the
 * "follow_me" tag.
 */
class FollowMissionTaskDialog : ConfirmBaseDialog {

    @BindView(R.id.task_altitude)
    lateinit var mAltitudeView: TextView
    @BindView(R.id.task_dest_height)
    lateinit var mDestHeightView: TextView
    @BindView(R.id.task_heading)
    lateinit var mHeadingView: TextView
    @BindView(R.id.task_warn_text)
    lateinit var mWarnTextVew: TextView
    @BindView(R.id.start_button)
    lateinit  var mStartButton: View

    /**
     * These values are read only in init. Set them before it runs, because the setters do not
     * refresh the views.
     */
    var mAltitude: Float = 0f
    var mDestHeight: Float = 0f
    var mHeadingMode: Float = 0f

    fun setHeadingMode(headingMode: Float) {
        mHeadingMode = headingMode
    }

    fun setAltitude(altitude: Float) {
        mAltitude = altitude
    }

    fun setDestHeight(destHeight: Float) {
        mDestHeight = destHeight
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(
        context,
        attributeSet,
        -1
    )

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    )

    /**
     * mHeadingMode is truncated to an index into follow_me_head_mode_array, so 2.9f picks entry 2.
     * A value outside the array throws.
     */
    private fun getHeadingDesc() : String {
        val headingModes = context.resources.getStringArray(R.array.follow_me_head_mode_array)
        return headingModes[mHeadingMode.toInt()]
    }

    override fun init() {
        val rootView: View =
            LayoutInflater.from(mContext).inflate(R.layout.dialog_follow_mission_confirm, this)
        ButterKnife.bind(rootView, this)
        // toInt truncates, so an altitude of 12.9 is shown as 12.
        updateView(mAltitude.toInt(), mAltitudeView)
        updateView(mDestHeight.toInt(), mDestHeightView)
        mHeadingView.text = getHeadingDesc()
        showFreeTime()
        if (isAllowStart()) {
            mWarnTextVew.setText("Everything is ok, can take off")
            mStartButton.setBackgroundColor(mContext.resources.getColor(R.color.dialog_color))
        } else {
            mWarnTextVew.setText("No GPS or weak GPS signal, can't take off")
            mStartButton.setBackgroundColor(mContext.resources.getColor(R.color.dialog_button_not_press))
        }
    }

    @OnClick(R.id.cancel_button, R.id.start_button, R.id.close)
    fun onClick(view: View) {
        when (view.id) {
            R.id.cancel_button, R.id.close -> cancel("follow_me")
            R.id.start_button -> start("follow_me")
        }
    }
}
