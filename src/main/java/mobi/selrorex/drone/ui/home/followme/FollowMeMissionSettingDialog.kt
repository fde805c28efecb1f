/*
 * Shows a settings panel for a follow-me mission and hands the chosen values back through
 * FollowMeSettingCallback when it is closed. The caller sets the mission, subject height and RC
 * flag before init runs, because init reads them to seed the heading spinner, both seek bars and
 * the switch. Seek bar listeners keep mAltitude and mHeightDest in step with the bars and refresh
 * their labels, while repeat buttons and single taps step the bars by one with the same floors.
 * Closing sends all four values once, clears the callback and dismisses.
 */
package mobi.selrorex.drone.ui.home.followme

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import dji.common.mission.followme.FollowMeHeading
import dji.common.mission.followme.FollowMeMission

import mobi.selrorex.drone.R
import mobi.selrorex.drone.ui.dialog.BaseDialog
import mobi.selrorex.drone.ui.home.view.OnRepeatListener
import mobi.selrorex.drone.ui.home.view.RepeatButton
import mobi.selrorex.drone.util.UnitUtil

class FollowMeMissionSettingDialog @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = -1) : BaseDialog(context, attributeSet, defStyleAttr) {
    @BindView(R.id.head_mode_spinner)
    lateinit var mHeadingModeSpinner: Spinner
    @BindView(R.id.seek_altitude)
    lateinit var mSeekBar: SeekBar
    @BindView(R.id.tv_altitude)
    lateinit var mAltitudeTextView: TextView

    @BindView(R.id.seek_subject_height)
    lateinit var mSubjectHeightSeekBar: AppCompatSeekBar

    @BindView(R.id.subject_height)
    lateinit var mSubjectHeight: TextView

    @BindView(R.id.subtract)
    lateinit var mSubtractButton: RepeatButton
    @BindView(R.id.add)
    lateinit var mAddButton: RepeatButton
    @BindView(R.id.subject_height_subtract)
    lateinit var mSubjectHeightSubtract: RepeatButton
    @BindView(R.id.subject_height_add)
    lateinit var mSubjectHeightAdd: RepeatButton

    @BindView(R.id.rc_enable_switch)
    lateinit var mRCEnableSwitch: Switch

    @BindView(R.id.rc_enable)
    lateinit var mRCEnableTv: TextView

    /**
     * Read in init for the starting altitude and heading, so setFollowMeMission must come first or
     * the lateinit access throws.
     */
    private lateinit var mFollowMeMission: FollowMeMission
    /**
     * Altitude in meters that is reported on close. It starts at 6 and is overwritten whenever the
     * altitude bar's progress changes.
     */
    private var mAltitude: Int = 6
    private var mCallback: FollowMeSettingCallback? = null
    /**
     * Starts at the subject height bar's floor of 2.
     */
    private var mHeightDest: Int = 2 // subject height
    private var mRCEnable: Boolean = true

    /**
     * Takes effect only if called before init, which copies the value into the subject height bar.
     */
    fun setDestHeight(heightDest: Int) {
        this.mHeightDest = heightDest
    }

    fun setRCEnable(enable: Boolean) {
        this.mRCEnable = enable
    }

    override fun init() {
        ButterKnife.bind(this, LayoutInflater.from(mContext).inflate(R.layout.dialog_follow_me_mission, this))
        val altitude = mFollowMeMission.altitude.toInt()
        updateView(altitude, mAltitudeTextView)
        // The spinner position equals the heading's value(), and close maps the position back with
        // FollowMeHeading.find, so the spinner entries must stay in that order.
        mHeadingModeSpinner.setSelection(mFollowMeMission.heading.value())
        mHeadingModeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                (view as TextView).setTextColor(resources.getColor(R.color.white));
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }

        }
        mSeekBar.setOnSeekBarChangeListener(object : android.widget.SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: android.widget.SeekBar?, progress: Int, fromUser: Boolean) {
                updateView(progress, mAltitudeTextView)
                mAltitude = progress
            }

            override fun onStartTrackingTouch(p0: android.widget.SeekBar?) {
            }

            override fun onStopTrackingTouch(p0: android.widget.SeekBar?) {
                // The altitude floor is 3. Releasing the bar anywhere below 4 snaps it to 3, so
                // dragging to 1 ends at 3.
                if (mSeekBar.progress < 4) {
                    mSeekBar.progress = 3
                }

            }

        })

        // Set after the listener is attached, so onProgressChanged updates the label and
        // mAltitude. If the value equals the bar's current progress, no change event fires and
        // mAltitude keeps its earlier value.
        mSeekBar.progress = mFollowMeMission.altitude.toInt()
        mAddButton.setOnRepeatListener(object : OnRepeatListener {
            override fun onRepeat(p0: RepeatButton?) {
                // There is no upper check here, because SeekBar clamps the progress to its own
                // maximum.
                mSeekBar.progress = mSeekBar.progress + 1
            }

            override fun onRepeatStart(p0: RepeatButton?) {
            }

            override fun onRepeatStop(p0: RepeatButton?) {
            }

        })
        mSubtractButton.setOnRepeatListener(object : OnRepeatListener {
            override fun onRepeat(p0: RepeatButton?) {
                // From 4, one step reaches the floor of 3. Below 4, the press does nothing.
                if (mSeekBar.progress < 4) {
                    return
                }
                mSeekBar.progress = mSeekBar.progress - 1
            }

            override fun onRepeatStart(p0: RepeatButton?) {
            }

            override fun onRepeatStop(p0: RepeatButton?) {
            }

        })
        // Set before the listener is attached, so no change event fires and the label has to be
        // filled by hand on the next line.
        mSubjectHeightSeekBar.progress = mHeightDest
        updateView(mSubjectHeightSeekBar.progress, mSubjectHeight)
        mSubjectHeightSeekBar.setOnSeekBarChangeListener(object : android.widget.SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: android.widget.SeekBar?, progress: Int, fromUser: Boolean) {
                updateView(progress, mSubjectHeight)
                mHeightDest = progress

            }

            override fun onStartTrackingTouch(p0: android.widget.SeekBar?) {
            }

            override fun onStopTrackingTouch(p0: android.widget.SeekBar?) {
                // Releasing the bar below 2 snaps it back to 2, the subject height floor.
                if (mSubjectHeightSeekBar.progress < 2) {
                    mSubjectHeightSeekBar.progress = 2
                }
            }

        })
        mSubjectHeightAdd.setOnRepeatListener(object : OnRepeatListener {
            override fun onRepeat(p0: RepeatButton?) {
                mSubjectHeightSeekBar.progress = mSubjectHeightSeekBar.progress + 1
            }

            override fun onRepeatStart(p0: RepeatButton?) {
            }

            override fun onRepeatStop(p0: RepeatButton?) {
            }
        })
        mSubjectHeightSubtract.setOnRepeatListener(object : OnRepeatListener {
            override fun onRepeat(p0: RepeatButton?) {
                // The subject height floor is 2. From 3, one step still lowers it to 2, and below 3
                // nothing happens.
                if (mSubjectHeightSeekBar.progress < 3) {
                    return
                }
                mSubjectHeightSeekBar.progress = mSubjectHeightSeekBar.progress - 1
            }

            override fun onRepeatStart(p0: RepeatButton?) {
            }

            override fun onRepeatStop(p0: RepeatButton?) {
            }

        })

        // Runs before the switch listener is attached, so syncing the switch here does not write
        // back into mRCEnable.
        updateRCEnable()
        mRCEnableSwitch.setOnCheckedChangeListener { button, isChecked ->
            mRCEnable = isChecked
            // Inside updateRCEnable, isChecked is set to the value it already has, so this
            // listener does not fire again.
            updateRCEnable()
        }
    }

    /**
     * The switch state follows mRCEnable, and both branches set the same label text.
     */
    fun updateRCEnable() {
        if (mRCEnable) {
            mRCEnableTv.text = mContext.resources.getString(R.string.rc_joysticks_remote_enable)
            mRCEnableSwitch.isChecked = true;
        } else {
            mRCEnableTv.text = mContext.resources.getString(R.string.rc_joysticks_remote_enable)
            mRCEnableSwitch.isChecked = false;
        }
    }


    fun setCallback(followMeSettingCallback: FollowMeSettingCallback) {
        this.mCallback = followMeSettingCallback
    }

    fun setFollowMeMission(followMeMission: FollowMeMission) {
        this.mFollowMeMission = followMeMission
    }

    /**
     * Handles single taps on the step buttons alongside their repeat listeners and uses the same
     * floors: altitude stops at 3 and subject height at 2.
     */
    @OnClick(value = [R.id.close, R.id.close_button, R.id.subtract, R.id.add, R.id.subject_height_subtract, R.id.subject_height_add])
    fun onClick(view: View) {
        when (view.id) {
            R.id.subject_height_add ->
                mSubjectHeightSeekBar.progress = mSubjectHeightSeekBar.progress + 1
            R.id.subject_height_subtract ->
                if (mSubjectHeightSeekBar.progress < 3) {
                    return
                } else {
                    mSubjectHeightSeekBar.progress = mSubjectHeightSeekBar.progress - 1
                }
            R.id.add ->
                mSeekBar.progress = mSeekBar.progress + 1
            R.id.subtract ->
                if (mSeekBar.progress < 4) {
                    return
                } else {
                    mSeekBar.progress = mSeekBar.progress - 1
                }
            // Reports altitude, subject height, heading and the RC flag, then nulls the callback
            // so the overridden dismiss and any later close cannot report again.
            R.id.close, R.id.close_button -> {
                mCallback?.onAltitudeUpdate(mAltitude.toFloat())
                mCallback?.onHeightDestUpdate(mHeightDest.toFloat())
                // Spinner position 1, for example, is passed on as FollowMeHeading.find(1).
                mCallback?.let { it.onHeadingUpdate(FollowMeHeading.find(mHeadingModeSpinner.selectedItemPosition)) }
                mCallback?.let { it.onRCEnable(mRCEnable) }
                mCallback = null
                dismiss()
            }


        }
    }

    /**
     * Also clears the callback, so dismissing the dialog by any other path sends no values.
     */
    override fun dismiss() {
        super.dismiss()
        mCallback = null;
    }

    /**
     * The height is in meters. In British units it is converted with UnitUtil.meter2Ft and
     * truncated by toInt, so a result of 19.7 shows as 19 ft. The metric text keeps a leading
     * space.
     */
    private fun updateView(height: Int, view: TextView) {
        if (UnitUtil.isBritishUnit()) {
            view.text = "${UnitUtil.meter2Ft(height.toFloat()).toInt()} ft"
        } else {
            view.text = " $height m"
        }
    }
}
