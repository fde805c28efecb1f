/*
 * Shows an overlay dialog for editing follow-me settings: flight altitude, subject height, heading
 * mode, remote-controller enable, and whether and how the go-home position is updated. The setters
 * seed private fields first, then initContent inflates the binding, wires every widget and fills
 * it from those fields and from the FollowMeData mission. While the dialog is open, seek-bar and
 * switch listeners keep the fields in step with the widgets. Nothing reaches the callback until a
 * close control is tapped. Then every value is sent in one batch, the callback is cleared and the
 * view is dismissed.
 */
package mobi.selrorex.drone.ui.home.followme

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.example.base.dataModel.RainbowFollowMeHeading
import dji.ux.R
import cn.rainbow.drone.R as DroneR
import mobi.selrorex.drone.ui.dialog.OverlayDialogView
import mobi.selrorex.drone.ui.home.BaseMode.UpdateGoHomeType
import mobi.selrorex.drone.ui.home.view.RepeatButton
import unnamed.FollowMeBinding
import unnamed.FollowMeData
import unnamed.FollowMeSettingCallback
import unnamed.RepeatButtonListener
import unnamed.UnitConverter

/**
 * JvmOverloads produces the one-, two- and three-argument constructors Android needs to build
 * views from code or XML.
 */
class FollowMeSettingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = -1) :
    OverlayDialogView(context, attrs, defStyle) {
    /**
     * Set to null on close and on dismiss, so each registered callback gets the batch of values at
     * most once.
     */
    private var followMeCallback: FollowMeSettingCallback? = null
    /**
     * These widget fields are assigned in initUI, so reading any of them before initContent runs
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mAltitudeTextView: TextView
    lateinit var mSeekBar: SeekBar
    lateinit var mHeadingModeSwitch: Switch
    lateinit var mAddButton: RepeatButton
    lateinit var mSubtractButton: RepeatButton
    lateinit var mHeightTip: TextView
    lateinit var mModeTip: TextView
    lateinit var mSubjectHeight: TextView
    lateinit var mSubjectHeightSeekBar: AppCompatSeekBar
    lateinit var mSubjectHeightSubtract: RepeatButton
    lateinit var mSubjectHeightAdd: RepeatButton
    lateinit var mRCEnableSwitch: Switch
    lateinit var mScrollSetting: ScrollView
    lateinit var mUpdateGoHomePositionSwitch: Switch
    lateinit var mUpdateHomePositionTypeSwitch: Switch
    lateinit var mUpdateHomePositionTypeView: LinearLayout

    private lateinit var mBinding: FollowMeBinding
    /**
     * Mirrors the altitude seek bar through its change listener and keeps 10 until that listener
     * first fires.
     */
    private var altitude = 10
    /**
     * Seeds the subject-height seek bar in initContent and can be replaced beforehand through
     * setDestHeight.
     */
    private var subjectHeight = 2  // m
    private var rcEnable = false
    /**
     * Read only in initContent to set the initial state of the go-home switch.
     */
    private var shouldUpdateGoHomePosition: Boolean = false
    private lateinit var mFollowMeMission: FollowMeData

    /**
     * A checked type switch means REMOTE_CONTROL and an unchecked one means AIRCRAFT.
     */
    private var goHomePositionType: UpdateGoHomeType = UpdateGoHomeType.AIRCRAFT


    /**
     * Copies binding references into public fields so code outside this view can reach the
     * widgets.
     */
    fun initUI(binding: FollowMeBinding) {
        mAltitudeTextView = binding.altitudeText
        mSeekBar = binding.altitudeSeekBar
        mHeadingModeSwitch = binding.headingModeSwitch
        mAddButton = binding.add
        mSubtractButton = binding.subtract
        mHeightTip = binding.heightTip
        mModeTip = binding.modeTip
        mSubjectHeight = binding.subjectHeight
        mSubjectHeightSeekBar = binding.subjectHeightSeekBar
        mSubjectHeightSubtract = binding.subjectHeightSubtract
        mSubjectHeightAdd = binding.subjectHeightAdd
        mRCEnableSwitch = binding.rcEnableSwitch
        mScrollSetting = binding.scrollSetting
        mUpdateGoHomePositionSwitch = binding.updateGoHomePositionSwitch
        mUpdateHomePositionTypeSwitch = binding.updateHomePositionTypeSwitch
        mUpdateHomePositionTypeView = binding.updateHomePositionTypeView
    }

    /**
     * Setting isChecked to the value it already has does not re-fire the switch listener, so
     * calling this from that listener does not loop.
     */
    fun updateRCControlSwitchUI() {
        mRCEnableSwitch.isChecked = rcEnable
    }

    /**
     * Only plain clicks are routed here; press-and-hold stepping is wired through the repeat
     * listeners in initContent.
     */
    private fun initListeners() {
        mAddButton.setOnClickListener { onClick(it) }
        mSubtractButton.setOnClickListener { onClick(it) }
        mSubjectHeightAdd.setOnClickListener { onClick(it) }
        mSubjectHeightSubtract.setOnClickListener { onClick(it) }
        mBinding.close.setOnClickListener { onClick(it) }
        mBinding.closeButton.setOnClickListener { onClick(it) }
    }

    /**
     * Reads the switch rather than rcEnable; the switch listener keeps the two equal.
     */
    val rcuIsOpen: Boolean
        get() = mRCEnableSwitch.isChecked

    override fun dismiss() {
        super.dismiss()
        followMeCallback = null
    }

    fun onClick(v: View) {
        when (v.id) {
            R.id.add -> {
                // SeekBar clamps progress to its range, so stepping past an end does nothing. A
                // real change fires onProgressChanged, which updates altitude and its label.
                mSeekBar.progress = mSeekBar.progress + 1
                checkAltitudeLimit()
            }
            DroneR.id.subtract -> {
                mSeekBar.progress = mSeekBar.progress - 1
                checkAltitudeLimit()
            }
            DroneR.id.subject_height_add -> {
                mSubjectHeightSeekBar.progress = mSubjectHeightSeekBar.progress + 1

            }
            DroneR.id.subject_height_subtract -> {
                // At progress 1 this returns early, so plain clicks never take the subject height
                // below 1.
                if (mSubjectHeightSeekBar.progress < 2) return
                mSubjectHeightSeekBar.progress = mSubjectHeightSeekBar.progress - 1
            }
            DroneR.id.close, DroneR.id.close_button -> {
                // The heading sent here reverses the mapping used at load: unchecked gives
                // TOWARD_FOLLOW_POSITION and checked gives CONTROLLED_BY_REMOTE_CONTROLLER.
                followMeCallback?.onAltitudeChanged(altitude)
                followMeCallback?.onSubjectHeightChanged(subjectHeight)
                followMeCallback?.onHeadingChanged(
                    if (!mHeadingModeSwitch.isChecked)
                        RainbowFollowMeHeading.TOWARD_FOLLOW_POSITION
                    else
                        RainbowFollowMeHeading.CONTROLLED_BY_REMOTE_CONTROLLER
                )
                followMeCallback?.onRcEnableChanged(rcEnable)
                followMeCallback?.onUpdateGoHomePositionChanged(mUpdateGoHomePositionSwitch.isChecked)
                followMeCallback?.onUpdateGoHomeTypeChanged(goHomePositionType)
                // Cleared before dismiss so a second tap on either close control sends nothing.
                followMeCallback = null
                this.dismiss()

            }
            else -> {


            }

        }
    }

    /**
     * Warns once progress is below 10. It runs after each button step and when a drag ends, not on
     * every drag tick. In imperial units 10 m is converted and truncated, so a conversion of 32.8
     * shows "32ft".
     */
    fun checkAltitudeLimit() {
        if (mSeekBar.progress < 10) {
            val content = if (UnitConverter.instance.isImperialUnit()) {
                UnitConverter.instance.mToFt(10f).toInt().toString() + "ft"
            } else {
                "10m"
            }
            val dialog = MaterialDialog.Builder(mContext).apply {
                title(DroneR.string.warn_text)
                content(String.format(mContext.resources.getString(DroneR.string.flight_altitude_limit_waring_content), content))
                negativeText(R.string.ok)
            }.build()
            dialog.show()
        }
    }

    /**
     * Height is taken in metres. Imperial output is converted and truncated, while metric output
     * is printed as given, for example 5 becomes " 5 m".
     */
    private fun showHeight(height: Int, textView: TextView) {
        if (UnitConverter.instance.isImperialUnit()) {
            textView.text = UnitConverter.instance.mToFt(height.toFloat()).toInt().toString() + " ft"
        } else {
            textView.text = " $height m"
        }
    }

    /**
     * Order matters. mFollowMeMission must be set before this runs, and inflation, initUI and
     * initListeners must come before any widget field is touched.
     */
    override fun initContent() {
        mBinding = FollowMeBinding.inflate(LayoutInflater.from(mContext), this, true)
        initUI(mBinding)
        initListeners()
        // The label is drawn directly because setting progress to the value it already holds does
        // not notify the listener below.
        showHeight(mFollowMeMission.accuracy.toInt(), mAltitudeTextView)
        // A heading ordinal of 0 leaves the switch unchecked, and close maps unchecked back to
        // TOWARD_FOLLOW_POSITION.
        mHeadingModeSwitch.isChecked = mFollowMeMission.heading.ordinal != 0
        mSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                showHeight(i, mAltitudeTextView)
                altitude = i
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                checkAltitudeLimit()
            }

        })
        // The listener is attached first so this assignment updates altitude and the label
        // whenever the value changes.
        mSeekBar.progress = mFollowMeMission.accuracy.toInt()
        // Each repeat start moves the altitude by one step and ticks do nothing. This path does
        // not call checkAltitudeLimit.
        mAddButton.setOnRepeatListener(object : RepeatButtonListener {
            override fun onRepeatStart(view: RepeatButton) {
                mSeekBar.progress = mSeekBar.progress + 1
            }

            override fun onRepeatTick(view: RepeatButton) {}
            override fun onRepeatStop(view: RepeatButton) {}
        })
        mSubtractButton.setOnRepeatListener(object : RepeatButtonListener {
            override fun onRepeatStart(view: RepeatButton) {
                mSeekBar.progress = mSeekBar.progress - 1
            }

            override fun onRepeatTick(view: RepeatButton) {}
            override fun onRepeatStop(view: RepeatButton) {}
        })
        // This value is set before the listener is attached, so the label is rendered by hand on
        // the next line.
        mSubjectHeightSeekBar.progress = subjectHeight
        showHeight(mSubjectHeightSeekBar.progress, mSubjectHeight)
        mSubjectHeightSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                showHeight(i, mSubjectHeight)
                subjectHeight = i
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        mSubjectHeightAdd.setOnRepeatListener(object : RepeatButtonListener {
            override fun onRepeatStart(view: RepeatButton) {
                mSubjectHeightSeekBar.progress = mSubjectHeightSeekBar.progress + 1
            }

            override fun onRepeatTick(view: RepeatButton) {}
            override fun onRepeatStop(view: RepeatButton) {}
        })
        // Unlike the click path, this repeat path has no lower guard and relies only on the seek
        // bar's own clamping.
        mSubjectHeightSubtract.setOnRepeatListener(object : RepeatButtonListener {
            override fun onRepeatStart(view: RepeatButton) {
                mSubjectHeightSeekBar.progress = mSubjectHeightSeekBar.progress - 1
            }

            override fun onRepeatTick(view: RepeatButton) {}
            override fun onRepeatStop(view: RepeatButton) {}
        })



        updateRCControlSwitchUI()
        // Keeps rcEnable equal to the switch so the value sent on close reflects the user's last
        // choice.
        mRCEnableSwitch.setOnCheckedChangeListener { _, b ->
            rcEnable = b
            updateRCControlSwitchUI()
        }
        mUpdateGoHomePositionSwitch.isChecked = shouldUpdateGoHomePosition
        // Switching on opens a warning dialog that cannot be cancelled. The negative answer sets
        // the switch back off, which re-enters this listener with false, shows no dialog and hides
        // the type row.
        mUpdateGoHomePositionSwitch.setOnCheckedChangeListener { _, b ->
            if (b) {
                val dialog: MaterialDialog = MaterialDialog.Builder(mContext).apply {
                    cancelable(false)
                    title(DroneR.string.warn_text)
                    content(DroneR.string.update_home_position_tips)
                    positiveText(DroneR.string.on)
                    negativeText(R.string.off)
                    autoDismiss(true)
                    onAny { _, which ->
                        when (which) {
                            DialogAction.POSITIVE -> {
                                mUpdateGoHomePositionSwitch.isChecked = true
                            }
                            DialogAction.NEGATIVE -> {
                                mUpdateGoHomePositionSwitch.isChecked = false
                            }
                            else -> {
                            }
                        }
                    }
                }.build()
                dialog.show()
            }
            // The dialog does not block, so this runs right after it opens, and the type row is
            // shown before the user answers.
            updateHomeTypeVisibility()

        }
        // Sets the initial visibility of the type row from the seeded switch state.
        updateHomeTypeVisibility()
        mUpdateHomePositionTypeSwitch.isChecked = goHomePositionType != UpdateGoHomeType.AIRCRAFT
        mUpdateHomePositionTypeSwitch.setOnCheckedChangeListener { _, b ->
            goHomePositionType = if (b) {
                UpdateGoHomeType.REMOTE_CONTROL
            } else {
                UpdateGoHomeType.AIRCRAFT
            }
        }
    }

    /**
     * The type row is shown only while the go-home update switch is checked.
     */
    fun updateHomeTypeVisibility() {
        mUpdateHomePositionTypeView.visibility =
            if (mUpdateGoHomePositionSwitch.isChecked) View.VISIBLE else View.GONE
    }

    fun setCallback(followMeSettingCallback: FollowMeSettingCallback) {
        this.followMeCallback = followMeSettingCallback
    }

    /**
     * This only takes effect on screen if called before initContent, because the field is read
     * there once.
     */
    fun setDestHeight(height: Int) {
        subjectHeight = height
    }

    /**
     * Must be called before initContent, which reads the lateinit mission for the altitude and
     * heading.
     */
    fun setFollowMeMission(followMeMission: FollowMeData) {
        mFollowMeMission = followMeMission
    }

    /**
     * After initContent, updateRCControlSwitchUI must be called to show the new value on the
     * switch.
     */
    fun setRCEnable(enable: Boolean) {
        rcEnable = enable
    }

    fun setUpdateGoHomePosition(update: Boolean) {
        shouldUpdateGoHomePosition = update
    }

    /**
     * Only reflected on the type switch if set before initContent, though a later call still
     * changes the value sent on close.
     */
    fun setUpdateGoHomePositionType(type: UpdateGoHomeType) {
        goHomePositionType = type
    }


}
