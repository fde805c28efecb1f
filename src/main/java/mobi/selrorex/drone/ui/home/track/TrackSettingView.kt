/*
 * A settings overlay for active tracking. initContent inflates the layout, binds a mode spinner,
 * several switches and a pair of step buttons, and seeds each widget from the private fields.
 * After that, each user change updates the matching field and is reported through an optional
 * callback. The plain setters only store values and the set...Callback methods only store
 * listeners, so both should run before initContent if the widgets are to show those values. The
 * single-tap choice is also written to SettingsStore. Turning on home-point updating waits for a
 * confirmation dialog before it takes effect.
 */
package mobi.selrorex.drone.ui.home.track

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import cn.rainbow.drone.R
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.example.base.dataModel.RainbowActiveTrackMode
import mobi.selrorex.drone.ui.dialog.OverlayDialogView
import mobi.selrorex.drone.ui.home.BaseMode
import mobi.selrorex.drone.ui.home.view.RepeatButton
import unnamed.SettingsStore
import unnamed.StringArrayAdapter
import unnamed.StringConstants

class TrackSettingView : OverlayDialogView, View.OnClickListener {

    constructor(context: Context) : this(context, null)
    /**
     * Passes -1 as defStyleAttr to the superclass rather than 0.
     */
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, -1)
    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    /**
     * All widget fields are lateinit and bound only in initContent, so touching them earlier, for
     * example through updateRcEnableSwitch, throws UninitializedPropertyAccessException.
     */
    private lateinit var mClose: View
    private lateinit var mCloseButton: View
    private lateinit var mModeSpinner: Spinner
    private lateinit var mTrackerSwitch: Switch
    private lateinit var mRCEnableSwitch: Switch
    private lateinit var mUpdateGoHomePositionSwitch: Switch
    private lateinit var mUpdateHomePositionTypeSwitch: Switch
    private lateinit var mUpdateHomePositionTypeView: LinearLayout
    private lateinit var mTrackUpdateTimeAdd: RepeatButton
    private lateinit var mTrackUpdateTimeSubtract: RepeatButton
    private lateinit var mTrackUpdateTimeText: TextView
    private lateinit var trackUpdateTimeTextView: LinearLayout
    private lateinit var mSingleTapSwitch: Switch

    /**
     * Listeners invoked with ?. are simply skipped when unset. trackerCallback and
     * trackUpdateTimeCallback are invoked with !!, so they must be set before the user touches
     * those controls.
     */
    private var callbackAction: ((RainbowActiveTrackMode) -> Unit)? = null
    private var singleTapCallback: ((Boolean) -> Unit)? = null
    private var headingCallback: ((Int) -> Unit)? = null
    private var trackUpdateTimeCallback: ((Int) -> Unit)? = null
    private var updateGoHomePositionCallback: ((Boolean) -> Unit)? = null
    private var updateGoHomePositionTypeCallback: ((BaseMode.UpdateGoHomeType) -> Unit)? = null
    private var trackerCallback: ((Int) -> Unit)? = null
    private var trackTimeCallback: ((Int) -> Unit)? = null
    private var rcEnableCallback: ((Boolean) -> Unit)? = null

    /**
     * Seed values read once by initContent. trackUpdateTime moves in steps of 5 from here, so 80
     * becomes 85 or 75.
     */
    private var updateGoHomePosition = false
    private var singleTap = true
    private var rcEnable = false
    private var trackUpdateTime = 80
    private var trackMode = RainbowActiveTrackMode.TRACE
    private var updateGoHomePositionType = BaseMode.UpdateGoHomeType.AIRCRAFT
    private var trackAlgorithm: Int = 0



    /**
     * Maps spinner row index to mode. Any index other than 0, 1 or 2, including negatives, falls
     * back to TRACE.
     */
    fun modeFromPosition(position: Int): RainbowActiveTrackMode {
        return when (position) {
            0 -> RainbowActiveTrackMode.TRACE
            1 -> RainbowActiveTrackMode.PROFILE
            2 -> RainbowActiveTrackMode.SPOTLIGHT
            else -> RainbowActiveTrackMode.TRACE
        }
    }

    /**
     * Inverse of modeFromPosition, so SPOTLIGHT gives 2 and modeFromPosition(2) gives SPOTLIGHT
     * again. Modes not listed land on row 0.
     */
    fun modeToPosition(activeTrackMode: RainbowActiveTrackMode): Int {
        return when (activeTrackMode) {
            RainbowActiveTrackMode.PROFILE -> 1
            RainbowActiveTrackMode.SPOTLIGHT -> 2
            else -> 0
        }
    }

    /**
     * The home-point type row is shown only while home-point updating is enabled, and collapsed
     * with GONE otherwise.
     */
    private fun updateHomePositionTypeVisibility() {
        if (updateGoHomePosition) {
            mUpdateHomePositionTypeView.visibility = View.VISIBLE
        } else {
            mUpdateHomePositionTypeView.visibility = View.GONE
        }
    }

    /**
     * Shared by both dialog outcomes and by unchecking. Writing false to a checked switch
     * re-enters the switch listener's else branch, which calls this method again. The recursion
     * stops because the switch already holds false, but the callback can fire twice with false.
     */
    private fun setUpdateGoHomePositionSwitchStatus(status: Boolean) {
        updateGoHomePosition = status
        mUpdateGoHomePositionSwitch.isChecked = updateGoHomePosition
        updateGoHomePositionCallback?.invoke(updateGoHomePosition)
        updateHomePositionTypeVisibility()
    }

    /**
     * setRCEnable only stores the flag, so call this afterwards to show it. If the value changes,
     * the listener set in initContent also fires rcEnableCallback.
     */
    fun updateRcEnableSwitch() {
        mRCEnableSwitch.isChecked = rcEnable
    }

    /**
     * Both close views dismiss the dialog. Clicks on any other id are ignored.
     */
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            R.id.close, R.id.close_button -> {
                dismiss()
            }
        }
    }

    override fun initContent() {
        // Inflates with this as root, so the layout's views become children of this overlay and
        // findViewById below can reach them.
        LayoutInflater.from(mContext).inflate(R.layout.dialog_track_setting, this)
        mClose = findViewById(R.id.close)
        mCloseButton = findViewById(R.id.close_button)
        mModeSpinner = findViewById(R.id.spinner_mode)
        mTrackerSwitch = findViewById(R.id.tracker_type)
        mRCEnableSwitch = findViewById(R.id.rc_enable_switch)
        mUpdateGoHomePositionSwitch = findViewById(R.id.update_goHome_position_switch)
        mUpdateHomePositionTypeSwitch = findViewById(R.id.update_home_position_type_switch)
        mUpdateHomePositionTypeView = findViewById(R.id.update_home_position_type_view)
        mTrackUpdateTimeAdd = findViewById(R.id.track_update_time_add)
        mTrackUpdateTimeSubtract = findViewById(R.id.track_update_time_subtract)
        mTrackUpdateTimeText = findViewById(R.id.track_update_time)
        trackUpdateTimeTextView = findViewById(R.id.track_update_time_text_view)
        mSingleTapSwitch = findViewById(R.id.single_tap_switch)
        mClose.setOnClickListener(this)
        mCloseButton.setOnClickListener(this)
        mCloseButton.setOnClickListener(this)
        val modeAdapter = StringArrayAdapter(resources.getStringArray(R.array.track_mode), mContext)
        modeAdapter.setHighlightEnabled(false)
        mModeSpinner.setAdapter(modeAdapter)
        mModeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View,
                position: Int,
                id: Long
            ) {
                // Colors the chosen row's text white and passes its label to the adapter as the
                // selected text before the mode is updated and reported.
                val item = view.findViewById<TextView>(R.id.textView)
                item.setTextColor(resources.getColor(R.color.white))
                modeAdapter.setSelectedText(item.text.toString())
                trackMode = modeFromPosition(position)
                callbackAction?.invoke(trackMode)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
        mModeSpinner.setSelection(modeToPosition(trackMode))

        // Any non-zero algorithm value shows as checked. Toggling always stores and reports just 1
        // or 0.
        mTrackerSwitch.isChecked = trackAlgorithm != 0
        mTrackerSwitch.setOnCheckedChangeListener { _, isChecked ->
            trackAlgorithm = if (isChecked) 1 else 0
            trackerCallback!!.invoke(if (isChecked) 1 else 0)
        }
        mTrackUpdateTimeText.text = trackUpdateTime.toString()
        mTrackUpdateTimeAdd.setOnClickListener {
            // No upper bound is applied when increasing.
            trackUpdateTime += 5
            mTrackUpdateTimeText.text = trackUpdateTime.toString()
            trackUpdateTimeCallback!!.invoke(trackUpdateTime)
        }
        mTrackUpdateTimeSubtract.setOnClickListener {
            // Refuses any step that would reach zero or below. From 5 it stays at 5; a preset of 3
            // stays at 3, because 3 - 5 = -2.
            if (trackUpdateTime - 5 <= 0) return@setOnClickListener
            trackUpdateTime -= 5
            mTrackUpdateTimeText.text = trackUpdateTime.toString()
            trackUpdateTimeCallback!!.invoke(trackUpdateTime)
        }

        mModeSpinner.setSelection(modeToPosition(trackMode))

        // The listener is attached before updateRcEnableSwitch, so a preset of true makes the
        // seeding itself call rcEnableCallback(true).
        mRCEnableSwitch.setOnCheckedChangeListener { _, isChecked ->
            rcEnable = isChecked
            rcEnableCallback?.invoke(rcEnable)
        }

        updateRcEnableSwitch()

        // Seeded before the listener is attached, so opening the overlay reports nothing.
        mSingleTapSwitch.isChecked = singleTap
        mSingleTapSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            singleTapCallback?.invoke(isChecked)
            singleTap = isChecked
            mSingleTapSwitch.isChecked = singleTap
            // Persists the choice under KEY_SINGLE_TAP after the callback has already been told.
            SettingsStore.putBoolean(
                StringConstants.KEY_SINGLE_TAP,
                mSingleTapSwitch.isChecked
            )
        }

        // Seeded before the listener is attached, so a preset of true does not trigger the
        // confirmation dialog.
        mUpdateGoHomePositionSwitch.isChecked = updateGoHomePosition
        // While the dialog is open the switch already looks checked but updateGoHomePosition is
        // still false. The dialog cannot be cancelled, so the user must choose on or off, and
        // either choice goes through setUpdateGoHomePositionSwitchStatus.
        mUpdateGoHomePositionSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // Ask for confirmation before enabling home point updates
                MaterialDialog.Builder(mContext)
                    .cancelable(false)
                    .title(R.string.warn_text)
                    .content(R.string.update_home_position_tips)
                    .positiveText(R.string.on)
                    .negativeText(dji.ux.R.string.off)
                    .autoDismiss(true)
                    .onAny { _, which ->
                        when (which) {
                            DialogAction.POSITIVE -> setUpdateGoHomePositionSwitchStatus(true)
                            DialogAction.NEGATIVE -> setUpdateGoHomePositionSwitchStatus(false)
                            else -> {}
                        }
                    }
                    .build()
                    .show()
            } else {
                setUpdateGoHomePositionSwitchStatus(false)
            }
        }

        // Applies the preset visibility, since nothing else does so until the switch changes.
        updateHomePositionTypeVisibility()
        // Checked means REMOTE_CONTROL, unchecked means AIRCRAFT. Any type other than AIRCRAFT is
        // shown as checked.
        mUpdateHomePositionTypeSwitch.isChecked = updateGoHomePositionType != BaseMode.UpdateGoHomeType.AIRCRAFT
        mUpdateHomePositionTypeSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            updateGoHomePositionType = if (isChecked) {
                BaseMode.UpdateGoHomeType.REMOTE_CONTROL
            } else {
                BaseMode.UpdateGoHomeType.AIRCRAFT
            }
            updateGoHomePositionTypeCallback?.invoke(updateGoHomePositionType)
        }
    }

    private var initSpeedCallback: ((Float) -> Unit)? = null
    private var addSpeedCallback: ((Float) -> Unit)? = null
    private var initSpeedEnableCallback: ((Boolean) -> Unit)? = null
    private var trackSpeedCallback: ((Float) -> Unit)? = null
    private var initSpeed = 2.0f
    private var trackTime = 60

    fun setAddSpeedCallback(callback: (Float) -> Unit) {
        addSpeedCallback = callback
    }

    fun setCallbackAction(callback: (RainbowActiveTrackMode) -> Unit) {
        callbackAction = callback
    }

    fun setHeadingCallback(callback: (Int) -> Unit) {
        headingCallback = callback
    }

    fun setInitSpeedCallback(callback: (Float) -> Unit) {
        initSpeedCallback = callback
    }

    fun setInitSpeedEnableCallback(callback: (Boolean) -> Unit) {
        initSpeedEnableCallback = callback
    }

    /**
     * Stores only. The switch reflects it at initContent or on a later updateRcEnableSwitch call.
     */
    fun setRCEnable(enable: Boolean) {
        rcEnable = enable
    }

    fun setRcEnableCallback(callback: (Boolean) -> Unit) {
        rcEnableCallback = callback
    }

    /**
     * Stores only. The widget reads it once in initContent, and the stored KEY_SINGLE_TAP value is
     * not consulted here.
     */
    fun setSingleTap(enable: Boolean) {
        singleTap = enable
    }

    fun setSingleTapCallback(callback: (Boolean) -> Unit) {
        singleTapCallback = callback
    }

    /**
     * Read by initContent, where any non-zero value checks the tracker switch.
     */
    fun setTrackAlgorithm(type: Int) {
        trackAlgorithm = type
    }

    /**
     * Read by initContent to select the spinner row through modeToPosition.
     */
    fun setTrackMode(activeTrackMode: RainbowActiveTrackMode) {
        trackMode = activeTrackMode
    }

    fun setTrackSpeedCallback(callback: (Float) -> Unit) {
        trackSpeedCallback = callback
    }

    fun setTrackTimeCallback(callback: (Int) -> Unit) {
        trackTimeCallback = callback
    }

    /**
     * No range check here. The subtract button still refuses to go to zero or below.
     */
    fun setTrackUpdateTime(time: Int) {
        trackUpdateTime = time
    }

    fun setTrackUpdateTimeCallback(callback: (Int) -> Unit) {
        trackUpdateTimeCallback = callback
    }

    fun setTrackerCallback(callback: (Int) -> Unit) {
        trackerCallback = callback
    }

    /**
     * Read by initContent for both the switch state and the visibility of the type row.
     */
    fun setUpdateGoHomePosition(enable: Boolean) {
        updateGoHomePosition = enable
    }

    fun setUpdateGoHomePositionCallback(callback: (Boolean) -> Unit) {
        updateGoHomePositionCallback = callback
    }

    /**
     * Read by initContent to set the type switch.
     */
    fun setUpdateGoHomePositionType(type: BaseMode.UpdateGoHomeType) {
        updateGoHomePositionType = type
    }

    fun setUpdateGoHomePositionTypeCallback(callback: (BaseMode.UpdateGoHomeType) -> Unit) {
        updateGoHomePositionTypeCallback = callback
    }

}
