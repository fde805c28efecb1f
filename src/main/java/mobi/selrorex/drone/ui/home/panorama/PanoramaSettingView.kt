/*
 * Edits a PanoramaMission in place through an overlay dialog of seek bars, plus/minus repeat
 * buttons, a clarity switch, a mode switch and two spinners, and hands that mission to a callback
 * when the dialog is dismissed. The mission must be given with setMission before initContent runs,
 * because every listener writes straight into that one shared object. Moving the per-row or rows
 * bar reruns computeShotCount, which refreshes totalPictures. Changing mode through the switch or
 * the shoot-mode spinner reruns updateLayoutVisibility, which calls resetDefaults and so
 * overwrites the bar values with the new mode's defaults. The plus/minus buttons only step a bar
 * by one, so their changes reach the mission through the bar listeners.
 */
package mobi.selrorex.drone.ui.home.panorama

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar

import cn.rainbow.drone.R

import kotlin.math.absoluteValue
import kotlin.math.ceil

import mobi.selrorex.drone.RainbowApp
import mobi.selrorex.drone.ui.dialog.OverlayDialogView
import mobi.selrorex.drone.ui.home.view.RepeatButton

import unnamed.PanoramaMissionSettingBinding
import unnamed.RepeatButtonListener
import unnamed.StringArrayAdapter

class PanoramaSettingView : OverlayDialogView, RepeatButtonListener {
    private lateinit var mBinding: PanoramaMissionSettingBinding
    /**
     * Receives the edited mission once in dismiss and is cleared there, so each showing needs
     * setCallback again to be notified.
     */
    private var mCallback: ((PanoramaMission) -> Unit)? = null
    /**
     * Shared mission that every listener mutates; being lateinit, reading it before setMission
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mPanoramaMission: PanoramaMission
    lateinit var mWidthTv: TextView
    lateinit var mWidthSeek: AppCompatSeekBar
    lateinit var mPhotoPerTv: TextView
    lateinit var mPhotoPerSeek: AppCompatSeekBar
    lateinit var mPhotoPerColumnTv: TextView
    lateinit var mPhotoPerColumnSeek: AppCompatSeekBar
    lateinit var mPhotoSizeTv: TextView
    lateinit var mPhotoSizeSeek: AppCompatSeekBar
    lateinit var mSubtractWidthButton: RepeatButton
    lateinit var mAddWidthButton: RepeatButton
    lateinit var mSubtractPhotoPerButton: RepeatButton
    lateinit var mAddPhotoPerButton: RepeatButton
    lateinit var mSubtractPhotoSizeButton: RepeatButton
    lateinit var mAddPhotoSizeButton: RepeatButton
    lateinit var mClaritySwitch: Switch
    lateinit var mModeSwitch: Switch
    lateinit var mHeadDirectionSpinner: Spinner
    /**
     * Typed as plain Views because only their visibility is switched, through setColumnVisibility.
     */
    lateinit var mColumnTv: View
    lateinit var mColumnSeek: View
    lateinit var mModeTip: TextView
    lateinit var mPanoramaStartAngleLayout: View
    lateinit var mPanoramaWidthTvLayout: View
    lateinit var mPanoramaWidthSeekBarLayout: View
    lateinit var mPanoramaClarityLayout: View
    lateinit var mPanoramaPhotoSizeTvLayout: View
    lateinit var mPanoramaPhotoSizeSeekBarLayout: View
    lateinit var mPanoramaModeSwitchLayout: View
    lateinit var mPanoramaModeSpinnerLayout: View
    lateinit var mPanoramaShootModeSpinner: Spinner

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, -1)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    fun setCallback(callback: (PanoramaMission) -> Unit) {
        mCallback = callback
    }

    fun setMission(mission: PanoramaMission) {
        mPanoramaMission = mission
    }

    private fun setupSpinner(arrayId: Int, spinner: Spinner) {
        val adapter = StringArrayAdapter(resources.getStringArray(arrayId), mContext)
        adapter.setHighlightEnabled(false)
        spinner.adapter = adapter
        // Each spinner gets its own listener, but the body tells the two spinners apart by
        // comparing the reported item view with each spinner's selectedView: the position goes to
        // rotationStyle for head direction and to mode for shoot mode.
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // A spinner not laid out yet reports its selection with no view: nothing tells which one fired.
                view ?: return
                // Colours the chosen item's text white and passes that text to the adapter as its
                // display text.
                view.findViewById<TextView>(R.id.textView)?.apply {
                    setTextColor(this@PanoramaSettingView.resources.getColor(R.color.white))
                    adapter.setDisplayText(text.toString())
                }
                when (view) {
                    mHeadDirectionSpinner.selectedView -> {
                        mPanoramaMission.rotationStyle = position
                    }
                    mPanoramaShootModeSpinner.selectedView -> {
                        // The position is stored as the mode number itself, so positions in
                        // panorama_shoot_mode line up with modes 0, 1 and 2 as branched on in
                        // updateLayoutVisibility and computeShotCount.
                        mPanoramaMission.mode = position
                        // This also resets the bars to the new mode's defaults, through
                        // resetDefaults.
                        updateLayoutVisibility()
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /** 是否跳过该拍照点 */
    private fun isSkippedPoint(gimbal: Int, columns: Int): Boolean {
        val photosPerRow = mPanoramaMission.pictureByOneCirle
        // Rows tilted below -60 down to, but not including, -90 keep only even column indexes:
        // with 37 per row, 0, 2, …, 36 leaves 19 shots.
        if (gimbal > -90 && gimbal <= -60) {
            return columns % 2 != 0
        } else if (gimbal == -90) {
            // The straight-down row keeps only columns photosPerRow-1, photosPerRow/3 and
            // photosPerRow*2/3: with 37 per row that is 36, 12 and 24, three shots; with 3 per row
            // 2, 1 and 2 coincide, leaving two.
            return columns != photosPerRow - 1 
                    && columns != photosPerRow / 3 
                    && columns != photosPerRow * 2 / 3
        }
        // Any tilt above -60 shoots every column.
        return false
    }

    /**
     * Taps on both close views and on every plus/minus button all go to onClick, which picks the
     * action by view id.
     */
    private fun bindClickListeners() {
        mBinding.close.setOnClickListener { onClick(it) }
        mBinding.closeButton.setOnClickListener { onClick(it) }
        mSubtractWidthButton.setOnClickListener { onClick(it) }
        mAddWidthButton.setOnClickListener { onClick(it) }
        mSubtractPhotoPerButton.setOnClickListener { onClick(it) }
        mAddPhotoPerButton.setOnClickListener { onClick(it) }
        mSubtractPhotoSizeButton.setOnClickListener { onClick(it) }
        mAddPhotoSizeButton.setOnClickListener { onClick(it) }
        mBinding.addPhotoPerColumn.setOnClickListener { onClick(it) }
        mBinding.subtractPhotoPerColumn.setOnClickListener { onClick(it) }
    }

    /**
     * Bar progress is tenths of pictureLevel: progress 5 shows "0.5" and stores 0.5f, and the bar
     * is then set back from the stored level, which leaves it unchanged when called from its own
     * listener.
     */
    private fun setPhotoSize(progress: Int) {
        mPhotoSizeTv.text = (progress / 10f).toString()
        mPanoramaMission.pictureLevel = progress / 10f
        mPhotoSizeSeek.progress = (mPanoramaMission.pictureLevel * 10f).toInt()
    }

    /**
     * Any nonzero level checks the switch; once initContent has registered the switch listener, a
     * change of checked state writes 1 or 0 back into clarityLevel.
     */
    private fun setQualityLevel(level: Int) {
        mPanoramaMission.clarityLevel = level
        mClaritySwitch.isChecked = mPanoramaMission.clarityLevel != 0
    }

    /**
     * Copies the binding's views into the lateinit fields; it has to run before anything else here
     * touches them, which initContent does right after inflating.
     */
    fun bindViews(binding: PanoramaMissionSettingBinding) {
        mWidthTv = binding.widthTv
        mWidthSeek = binding.seekWidth
        mSubtractWidthButton = binding.subtractWidth
        mAddWidthButton = binding.addWidth
        mPhotoPerTv = binding.photoPerTv
        mPhotoPerSeek = binding.seekPhotoPer
        mPhotoPerColumnTv = binding.photoPerColumnTv
        mPhotoPerColumnSeek = binding.seekPhotoPerColumn
        mSubtractPhotoPerButton = binding.subtractPhotoPer
        mAddPhotoPerButton = binding.addPhotoPer
        mPhotoSizeTv = binding.photoSize
        mPhotoSizeSeek = binding.seekPhotoSize
        mSubtractPhotoSizeButton = binding.subtractPhotoSize
        mAddPhotoSizeButton = binding.addPhotoSize
        mClaritySwitch = binding.spinnerClarity
        mModeSwitch = binding.panoramaModeSwitch
        mColumnTv = binding.columnTv
        mColumnSeek = binding.columnSeek
        mModeTip = binding.panoramaModeTip
        mHeadDirectionSpinner = binding.headDirectionSpinner
        mPanoramaStartAngleLayout = binding.layoutPanoramaStartAngle
        mPanoramaShootModeSpinner = binding.panoramaShootModeSpinner
        mPanoramaWidthTvLayout = binding.layoutWidthTv
        mPanoramaWidthSeekBarLayout = binding.layoutWidthSeekbar
        mPanoramaClarityLayout = binding.layoutPanoramaClarity
        mPanoramaPhotoSizeTvLayout = binding.layoutPanoramaPhotoSizeText
        mPanoramaPhotoSizeSeekBarLayout = binding.layoutPanoramaPhotoSizeSeekbar
        mPanoramaModeSwitchLayout = binding.layoutPanoramaModeSwitch
        mPanoramaModeSpinnerLayout = binding.layoutPanoramaModeSpinner
    }

    /**
     * Recomputes totalPictures from mode, pictures per row and rows. It runs whenever the per-row or
     * columns bar moves.
     */
    fun computeShotCount() {
        // Mode 2 shoots a sphere: rows tilt from 0 down to -90 in equal steps, and isSkippedPoint
        // thins the rows near the bottom.
        val photosPerRow = mPanoramaMission.pictureByOneCirle
        if (mPanoramaMission.mode == 2) {
            val tempGimbalList = ArrayList<Int>()
            // The step is ceil(90/(rows-1)) degrees: 16 rows give 6, so tilts run 0, -6, …, -90; 8
            // rows give ceil(12.86) = 13, and the last tilt, -91, is clamped to -90. With one row
            // the divisor is zero, the Double step is infinite and toInt gives Int.MAX_VALUE, but
            // only row 0 at tilt 0 uses it.
            val tiltStep = ceil((90.0 - 0.0.absoluteValue) / (mPanoramaMission.picturesByOneAngle - 1)).toInt()
            for (column in 0 until mPanoramaMission.picturesByOneAngle) {
                tempGimbalList.add((0 - column * tiltStep).coerceAtLeast(-90))
            }

            // With the mode-2 defaults of 37 per row and 16 rows: the rows at 0 to -54 give 10*37
            // = 370, the rows at -60 to -84 give 5*19 = 95, and the -90 row gives 3, for 468 in
            // total.
            var totalShots = 0
            for (column in 0 until mPanoramaMission.picturesByOneAngle) {
                val currentGimbal = tempGimbalList[column]
                for (columnIdx in 0 until photosPerRow) {
                    if (isSkippedPoint(currentGimbal, columnIdx)) {
                        continue
                    }
                    totalShots++
                }
            }
            mPanoramaMission.totalPictures = totalShots
        } else if(mPanoramaMission.picturesByOneAngle>2){
            mPanoramaMission.totalPictures = photosPerRow*mPanoramaMission.picturesByOneAngle+1
        } else{
            mPanoramaMission.totalPictures = photosPerRow*mPanoramaMission.picturesByOneAngle
        }
    }

    fun updateLayoutVisibility() {
        // Calling resetDefaults first means every mode change discards the bar values chosen
        // before it.
        resetDefaults()
        // On isV5Build the three-way shoot-mode spinner replaces the two-way mode switch.
        if (RainbowApp.isV5Build()) {
            mPanoramaModeSpinnerLayout.visibility = View.VISIBLE
            mPanoramaModeSwitchLayout.visibility = View.GONE
        } else {
            mPanoramaModeSpinnerLayout.visibility = View.GONE
            mPanoramaModeSwitchLayout.visibility = View.VISIBLE
        }

        // Mode 0 hides the rows controls, mode 1 shows everything, and mode 2 hides the
        // start-angle, width, clarity and photo-size rows; any other mode number leaves visibility
        // as it was.
        if (mPanoramaMission.mode == 0) {
            setAdvancedVisibility(View.VISIBLE)
            setColumnVisibility(View.GONE)

        } else if (mPanoramaMission.mode == 1) {
            setAdvancedVisibility(View.VISIBLE)
            setColumnVisibility(View.VISIBLE)

        } else if (mPanoramaMission.mode == 2) {
            setAdvancedVisibility(View.GONE)
            setColumnVisibility(View.VISIBLE)

        }
    }

    /**
     * The start of a press on a repeat button gives one step, the same as a tap.
     */
    override fun onRepeatStart(repeatButton: RepeatButton?) {
        onClick(repeatButton)
    }

    override fun onRepeatTick(repeatButton: RepeatButton?) {

    }

    override fun onRepeatStop(repeatButton: RepeatButton?) {

    }

    fun setColumnVisibility(visibility: Int) {
        mColumnSeek.visibility = visibility
        mColumnTv.visibility = visibility
    }

    fun setAdvancedVisibility(visibility: Int) {
        mPanoramaStartAngleLayout.visibility = visibility
        mPanoramaWidthTvLayout.visibility = visibility
        mPanoramaWidthSeekBarLayout.visibility = visibility
        mPanoramaClarityLayout.visibility = visibility
        mPanoramaPhotoSizeTvLayout.visibility = visibility
        mPanoramaPhotoSizeSeekBarLayout.visibility = visibility
    }

    fun resetDefaults() {
        // Each mode's range is set before its progress so the default lands inside it;
        // ProgressBar.setMin exists only from API 26, so on older devices the lower bound is left
        // unchanged.
        if (mPanoramaMission.mode == 2) {
            mPhotoPerColumnSeek.max = 20
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mPhotoPerColumnSeek.min=3
            }
            mPhotoPerSeek.max = 40
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mPhotoPerSeek.min=8
            }
            // Setting progress fires the bar listeners, which write pictureByOneCirle and
            // picturesByOneAngle into the mission and rerun computeShotCount; a value equal to the
            // current progress fires nothing.
            mPhotoPerSeek.progress = 37
            mPhotoPerColumnSeek.progress = 16
        } else {
            mPhotoPerColumnSeek.max = 5
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mPhotoPerColumnSeek.min=1
            }
            mPhotoPerSeek.max = 25
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mPhotoPerSeek.min=1
            }
            // Mode 0 defaults to one row of 8 with clarity off and photo size 0.5, and mode 1 to 3
            // rows of 8 with clarity on and photo size 1.0; mode 2 leaves clarity and photo size
            // untouched.
            if (mPanoramaMission.mode == 0) {
                mPhotoPerSeek.progress = 8
                mPhotoPerColumnSeek.progress = 1
                setQualityLevel(0)
                setPhotoSize(5)
            } else {
                mPhotoPerSeek.progress = 8
                mPhotoPerColumnSeek.progress = 3
                setQualityLevel(1)
                setPhotoSize(10)
            }
        }
    }

    override fun dismiss() {
        // The parent dismiss runs first; the callback then gets the mission once and is dropped,
        // so a second dismiss does not report it again.
        super.dismiss()
        mCallback?.invoke(mPanoramaMission)
        mCallback = null
    }

    fun onClick(view: View?) {
        // Each action changes a bar by one; the bar clamps the value to its range, and its
        // listener then updates the text and the mission.
        when (view?.id) {
            R.id.close, R.id.close_button -> dismiss()
            R.id.add_width -> mWidthSeek.progress+=1
            R.id.subtract_width -> mWidthSeek.progress-=1
            R.id.add_photo_per -> mPhotoPerSeek.progress+=1
            R.id.subtract_photo_per -> mPhotoPerSeek.progress-=1
            R.id.add_photo_size -> mPhotoSizeSeek.progress+=1
            R.id.subtract_photo_size -> mPhotoSizeSeek.progress-=1
            R.id.add_photo_per_column -> mPhotoPerColumnSeek.progress+=1
            R.id.subtract_photo_per_column -> mPhotoPerColumnSeek.progress-=1
        }
    }

    override fun initContent() {
        // Order matters here: views are bound before listeners are attached, each bar's listener
        // is attached before its progress is seeded from the mission, and updateLayoutVisibility
        // runs after all listeners exist, so its resetDefaults values flow into the mission.
        mBinding = PanoramaMissionSettingBinding.inflate(LayoutInflater.from(mContext), this, true)
        bindViews(mBinding)
        bindClickListeners()

        mSubtractWidthButton.setOnRepeatListener(this)
        mAddWidthButton.setOnRepeatListener(this)
        mSubtractPhotoPerButton.setOnRepeatListener(this)
        mAddPhotoPerButton.setOnRepeatListener(this)
        mSubtractPhotoSizeButton.setOnRepeatListener(this)
        mAddPhotoSizeButton.setOnRepeatListener(this)


        mWidthSeek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                mWidthTv.text = progress.toString()
                mPanoramaMission.width = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        // The text is set directly as well, because the listener fires only if the seeded value
        // differs from the bar's current progress.
        mWidthTv.text = mPanoramaMission.width.toString()
        mWidthSeek.progress = mPanoramaMission.width

        mPhotoPerSeek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                mPhotoPerTv.text = progress.toString()
                mPanoramaMission.pictureByOneCirle = progress
                computeShotCount()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        mPhotoPerSeek.progress = mPanoramaMission.pictureByOneCirle
        mPhotoPerTv.text = mPanoramaMission.pictureByOneCirle.toString()

        mPhotoPerColumnSeek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Below API 26 this bar can reach 0; a row count under 1 is pushed back to 1,
                // which fires this listener again with 1.
                if (progress < 1) {
                    seekBar?.progress = 1
                    return
                }
                mPhotoPerColumnTv.text = progress.toString()
                mPanoramaMission.picturesByOneAngle = progress
                computeShotCount()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        mPhotoPerColumnSeek.progress = mPanoramaMission.picturesByOneAngle
        mPhotoPerColumnTv.text = mPanoramaMission.picturesByOneAngle.toString()

        mPhotoSizeSeek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Photo size under 0.2 is refused the same way, and the re-entry with 2 stores
                // 0.2.
                if (progress < 2) {
                    seekBar?.progress = 2
                    return
                }
                setPhotoSize(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        mPhotoSizeSeek.progress = (mPanoramaMission.pictureLevel * 10f).toInt()
        mPhotoSizeTv.text = mPanoramaMission.pictureLevel.toString()

        mClaritySwitch.isChecked = mPanoramaMission.clarityLevel != 0
        // Registered after the initial isChecked, so seeding does not write clarityLevel; from
        // then on only 0 or 1 are stored.
        mClaritySwitch.setOnCheckedChangeListener { _, isChecked ->
            mPanoramaMission.clarityLevel = if (isChecked) 1 else 0
        }

        // The switch can express only modes 0 and 1, and checking it resets the bars through
        // updateLayoutVisibility.
        mModeSwitch.isChecked = mPanoramaMission.mode != 0
        mModeSwitch.setOnCheckedChangeListener { _, isChecked ->
            mPanoramaMission.mode = if (isChecked) 1 else 0
            updateLayoutVisibility()
        }

        updateLayoutVisibility()

        setupSpinner(R.array.panorama_mission_head_direction, mHeadDirectionSpinner)
        // rotationStyle and mode are used directly as spinner positions; the writes and the layout
        // reset then come through the spinner listener, which ignores a selection reported with no
        // view.
        mHeadDirectionSpinner.setSelection(mPanoramaMission.rotationStyle)

        setupSpinner(R.array.panorama_shoot_mode, mPanoramaShootModeSpinner)
        mPanoramaShootModeSpinner.setSelection(mPanoramaMission.mode)
    }
}
