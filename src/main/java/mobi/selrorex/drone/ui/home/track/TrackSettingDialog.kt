/*
 * A dialog view for the intelligent-follow settings: it inflates its layout, fills two spinners
 * and two switches, and reports each user change to a callback the host has registered. The host
 * sets the mode, tracker type and single-tap flag first. init reads those fields when it builds
 * the views, so a value set after init runs does not change what is shown. Each listener updates
 * its backing field and then calls the matching callback. The single-tap state is also saved to
 * shared preferences. Tapping either close view dismisses the dialog.
 */
package mobi.selrorex.drone.ui.home.track

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import dji.common.mission.activetrack.ActiveTrackMode
import mobi.selrorex.drone.R
import mobi.selrorex.drone.ui.dialog.BaseDialog
import mobi.selrorex.drone.util.SharedPreUtil

/**
 * 智能跟随-设置Dialog
 */
class TrackSettingDialog @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : BaseDialog(context, attrs, defStyleAttr), View.OnClickListener {

    private lateinit var mClose: View
    private lateinit var mCloseButton: View
    private lateinit var mModeSpinner: Spinner
    private lateinit var mTrackerSpinner: Spinner
    private lateinit var mRCEnableTv: TextView
    private lateinit var mRCEnableSwitch: Switch
    private lateinit var mSingleTapTv: TextView
    private lateinit var mSingleTapSwitch: Switch
    /**
     * Selected tracker type, used directly as the tracker spinner position; init reads it for the
     * initial selection.
     */
    private var mTrackAlgorithm = 0
    /**
     * Whether joystick control is on; updateRCEnable copies it into the label and the switch.
     */
    private var mRCEnable = true
    /**
     * Initial single-tap state; init applies it before installing the listener, so that setup does
     * not fire the callback or write preferences.
     */
    private var mSingleTap = true

    private var mCallback: ((result: ActiveTrackMode) -> Unit)? = null
    private var mTrackerCallback: ((type: Int) -> Unit)? = null
    private var mRCEnableCallback: ((enable: Boolean) -> Unit)? = null
    private var mInitSpeedEnableCallback: ((enable: Boolean) -> Unit)? = null
    private var mTrackerSpeedCallback: ((speed: Float) -> Unit)? = null
    private var mTrackTimeCallback: ((distance: Int) -> Unit)? = null
    private var mHeadingCallback: ((heading: Int) -> Unit)? = null
    private var mInitSpeedCallback: ((speed: Float) -> Unit)? = null
    private var mAddSpeedCallback: ((speed: Float) -> Unit)? = null
    private var mSingleTapCallback: ((enable: Boolean) -> Unit)? = null


    /**
     * Mode shown on open; the mode listener overwrites it with each selection.
     */
    private var mTrackMode = ActiveTrackMode.TRACE
    private var mTrackSpeed = 2.0f
    private var mTrackTime = 60

    fun setRCEnable(enable : Boolean) {
        mRCEnable = enable
    }

    fun setTrackAlgorithm(type: Int){
        mTrackAlgorithm = type
    }

    fun setSingleTap(enable : Boolean) {
        mSingleTap = enable
    }


    /**
     * The listeners need the views found here, so this must run before any listener can fire.
     */
    override fun init() {
        LayoutInflater.from(mContext).inflate(R.layout.dialog_track_setting, this)

        mClose = findViewById(R.id.close)
        mCloseButton = findViewById(R.id.close_button)

        mModeSpinner = findViewById(R.id.spinner_mode)
        mTrackerSpinner = findViewById(R.id.tracker_type)
        mRCEnableTv = findViewById(R.id.rc_enable)
        mRCEnableSwitch = findViewById(R.id.rc_enable_switch)

        mSingleTapTv = findViewById(R.id.single_tap)
        mSingleTapSwitch = findViewById(R.id.single_tap_switch)

        mClose.setOnClickListener(this)
        mCloseButton.setOnClickListener(this)
        mCloseButton.setOnClickListener(this)

        mModeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (view is TextView)
                    view.setTextColor(resources.getColor(R.color.white))



                // For example, position 1 maps through find to PROFILE, which is stored and then
                // passed to the mode callback if one is registered.
                mTrackMode = find(position)
                mCallback?.invoke(mTrackMode)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        }

        // The listener is already installed here, and a Spinner reports its selection after
        // layout. So the initial mode can also reach mCallback.
        mModeSpinner.setSelection(position(mTrackMode))

        // The selection is set before the listener is attached.
        mTrackerSpinner.setSelection(mTrackAlgorithm)
        mTrackerSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (view is TextView)
                    view.setTextColor(resources.getColor(R.color.white))
                // The position is stored as the tracker type with no mapping. The non-null
                // assertion requires setTrackerCallback to have been called before the user picks
                // a tracker.
                mTrackAlgorithm = position
                mTrackerCallback!!.invoke(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        mModeSpinner.setSelection(position(mTrackMode))

        // isChecked is the new checked state. The callback sees it before the label is updated.
        mRCEnableSwitch.setOnCheckedChangeListener(object :CompoundButton.OnCheckedChangeListener{
            // updateRCEnable writes back the same checked value, and CompoundButton fires only
            // when the state changes, so the listener is not re-entered.
            override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
                mRCEnable = isChecked
                mRCEnableCallback?.invoke(mRCEnable)
                updateRCEnable()
            }
        })

        if (mSingleTap) {
            mSingleTapTv.text = mContext.resources.getString(R.string.rc_joysticks_remote_enable)
            mSingleTapSwitch.isChecked = true
        } else {
            mSingleTapTv.text = mContext.resources.getString(R.string.rc_joysticks_remote_disable)
            mSingleTapSwitch.isChecked = false
        }

        mSingleTapSwitch.setOnCheckedChangeListener(object :CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
                // The callback runs before mSingleTap is updated. Writing isChecked back here
                // fires nothing because the value is unchanged.
                mSingleTapCallback?.invoke(isChecked)
                mSingleTap = isChecked
                if (mSingleTap) {
                    mSingleTapTv.text = mContext.resources.getString(R.string.rc_joysticks_remote_enable)
                    mSingleTapSwitch.isChecked = true
                } else {
                    mSingleTapTv.text = mContext.resources.getString(R.string.rc_joysticks_remote_disable)
                    mSingleTapSwitch.isChecked = false
                }

                //保存当前状态
                SharedPreUtil.saveBoolean("trackmode_gesture_single", mSingleTapSwitch.isChecked)
            }
        })


    }

    /**
     * Brings the label and switch in line with mRCEnable. Outside the listener, if the switch
     * differs, setting isChecked fires the RC listener, which then invokes the RC callback.
     */
    fun updateRCEnable() {
        if (mRCEnable) {
            mRCEnableTv.text = mContext.resources.getString(R.string.rc_joysticks_remote_enable)
            mRCEnableSwitch.isChecked = true
        } else {
            mRCEnableTv.text = mContext.resources.getString(R.string.rc_joysticks_remote_disable)
            mRCEnableSwitch.isChecked = false
        }

    }

    fun setCallbackAction(callback: (result: ActiveTrackMode) -> Unit) {
        mCallback = callback
    }

    fun setTrackerCallback(callback: (type: Int) -> Unit) {
        mTrackerCallback = callback
    }

    fun setRcEnableCallback(callback: (enable: Boolean) -> Unit) {
        mRCEnableCallback = callback
    }

    fun setInitSpeedEnableCallback(callback: (enable : Boolean) -> Unit) {
        mInitSpeedEnableCallback = callback
    }

    fun setTrackSpeedCallback(callback: (speed: Float) -> Unit) {
        mTrackerSpeedCallback = callback
    }

    fun setTrackTimeCallback(callback: (time: Int) -> Unit) {
        mTrackTimeCallback = callback
    }

    fun setHeadingCallback(callback: (heading: Int) -> Unit) {
        mHeadingCallback = callback
    }

    fun setInitSpeedCallback(callback: (speed: Float) -> Unit) {
        mInitSpeedCallback = callback
    }

    fun setAddSpeedCallback(callback: (speed: Float) -> Unit) {
        mAddSpeedCallback = callback
    }

    fun setSingleTapCallback(callback: (enable: Boolean) -> Unit) {
        mSingleTapCallback = callback
    }

    /**
     * Only the spinner selections made in init read mTrackMode for display, so calling this later
     * does not move the spinner.
     */
    fun setTrackMode(activeTrackMode: ActiveTrackMode) {
        mTrackMode = activeTrackMode
    }

    override fun onClick(v: View?) {
        // A null view is ignored. Both close ids lead to the same dismiss.
        if (v == null)
            return

        when (v.id) {
            R.id.close, R.id.close_button -> {
                dismiss()
            }
        }
    }

    // Maps a mode spinner position to its track mode
    private fun find(position: Int): ActiveTrackMode {
        // Positions other than 0–2 fall back to TRACE.
        return when (position) {
            0 -> ActiveTrackMode.TRACE
            1 -> ActiveTrackMode.PROFILE
            2 -> ActiveTrackMode.SPOTLIGHT
            else -> ActiveTrackMode.TRACE
        }
    }

    // Maps a track mode to its mode spinner position
    private fun position(activeTrackMode: ActiveTrackMode): Int {
        // Modes other than these three map to position 0. So find(position(m)) returns m only for
        // TRACE, PROFILE and SPOTLIGHT.
        return when (activeTrackMode) {
            ActiveTrackMode.TRACE -> 0
            ActiveTrackMode.PROFILE -> 1
            ActiveTrackMode.SPOTLIGHT -> 2
            else -> 0
        }
    }
}
