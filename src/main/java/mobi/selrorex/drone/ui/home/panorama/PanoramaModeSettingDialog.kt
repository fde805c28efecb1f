/*
 * A settings view that edits a PanoramaMission in place. The seek bars, plus/minus buttons and two
 * spinners write every change straight into the mission, and dismissing the dialog hands that same
 * mission to the callback. init reads the mission to seed each control, so setMission has to have
 * run by then; reading an unset lateinit throws. Each seek bar listener is attached before the
 * bar's starting progress is set, so seeding can also write values back and recompute the total
 * picture count. Choosing a mode then overwrites the per-column count, clarity and photo size with
 * that mode's presets.
 */
package mobi.selrorex.drone.ui.home.panorama

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import mobi.selrorex.drone.R
import mobi.selrorex.drone.ui.dialog.BaseDialog
import mobi.selrorex.drone.ui.home.view.OnRepeatListener
import mobi.selrorex.drone.ui.home.view.RepeatButton

class PanoramaModeSettingDialog : BaseDialog, OnRepeatListener {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttrs: Int) : super(context, attrs, defStyleAttrs)

    /**
     * The one mission object shared by all listeners below; every edit mutates it directly rather
     * than a copy held here.
     */
    private lateinit var mPanoramaMission: PanoramaMission
    /**
     * Fired once from dismiss and then cleared.
     */
    private var mCallback: ((PanoramaMission) -> Unit)? = null

    fun setCallback(callback: (PanoramaMission) -> Unit) {
        mCallback = callback
    }

    fun setMission(mission: PanoramaMission) {
        mPanoramaMission = mission
    }

    @BindView(R.id.column_seek)
    lateinit var mColumnSeek: View
    @BindView(R.id.column_tv)
    lateinit var mColumnTv: View
    @BindView(R.id.seek_width)
    lateinit var mWidthSeek: AppCompatSeekBar
    @BindView(R.id.width_tv)
    lateinit var mWidthTv: TextView
    @BindView(R.id.seek_photo_per)
    lateinit var mPhotoPerSeek: AppCompatSeekBar
    @BindView(R.id.photo_per_tv)
    lateinit var mPhotoPerTv: TextView
    @BindView(R.id.seek_photo_per_column)
    lateinit var mPhotoPerColumnSeek: AppCompatSeekBar
    @BindView(R.id.photo_per_column_tv)
    lateinit var mPhotoPerColumnTv: TextView
    @BindView(R.id.seek_photo_size)
    lateinit var mPhotoSizeSeek: AppCompatSeekBar
    @BindView(R.id.photo_size)
    lateinit var mPhotoSizeTv: TextView
    @BindView(R.id.panorama_mode_spinner)
    lateinit var mModeSpinner: Spinner
    @BindView(R.id.spinner_clarity)
    lateinit var mClaritySpinner: Spinner

    @BindView(R.id.add_width)
    lateinit var mAddWidthButton: RepeatButton
    @BindView(R.id.subtract_width)
    lateinit var mSubtractWidthButton: RepeatButton
    @BindView(R.id.add_photo_per)
    lateinit var mAddPhotoPerButton: RepeatButton
    @BindView(R.id.subtract_photo_per)
    lateinit var mSubtractPhotoPerButton: RepeatButton
    @BindView(R.id.add_photo_size)
    lateinit var mAddPhotoSizeButton: RepeatButton
    @BindView(R.id.subtract_photo_size)
    lateinit var mSubtractPhotoSizeButton: RepeatButton

    /**
     * Progress is in tenths, so progress 15 becomes level 1.5, shown as "1.5". The bar is then
     * reset from the stored level, so if the mission adjusts the value, the bar follows the
     * mission.
     */
    private fun setPhotoSize(progress: Int) {
        val level = progress / 10f
        mPhotoSizeTv.text = level.toString()
        mPanoramaMission.setPictureLevel(level)
        mPhotoSizeSeek.progress = (mPanoramaMission.getPictureLevel() * 10).toInt()
    }

    /**
     * The spinner position is read back from the mission, so the shown item matches whatever level
     * the mission kept.
     */
    private fun setQualityLevel(level: Int) {
        mPanoramaMission.setClarityLevel(level)
        mClaritySpinner!!.setSelection(mPanoramaMission.getClarityLevel())
    }

    /**
     * Only modes 0 and 1 have presets; any other mode leaves the controls as they are. Mode 0 sets
     * one photo per column, hides the column controls, clarity 0 and size 0.5 (progress 5). Mode 1
     * sets three per column, shows them, clarity 1 and size 1.0 (progress 10).
     */
    private fun initPanoMode() {
        if (mPanoramaMission.getMode() == 0) {
            //不显示最后一列，一列张数为1张
            mPhotoPerColumnSeek.progress = 1
            mColumnSeek.visibility = View.GONE
            mColumnTv.visibility = View.GONE
            setQualityLevel(0)
            setPhotoSize(5)
        } else if (mPanoramaMission.getMode() == 1) {
            mPhotoPerColumnSeek.progress = 3
            mColumnSeek.visibility = View.VISIBLE
            mColumnTv.visibility = View.VISIBLE
            setQualityLevel(1)
            setPhotoSize(10)
        }
    }

    /**
     * The total is photos per circle times photos per column, plus 2 only when a column holds more
     * than 2. For example, 8 per circle with 3 per column gives 26, but 8 with 2 gives 16.
     */
    private fun calcPictureCount() {
        if (mPanoramaMission.getPicturesByOneAngle() > 2) {
            mPanoramaMission.setTotalPictures(
                    mPanoramaMission.getPictureByOneCirle() * mPanoramaMission.getPicturesByOneAngle() + 2
            )
        } else {
            mPanoramaMission.setTotalPictures(
                    mPanoramaMission.getPictureByOneCirle() * mPanoramaMission.getPicturesByOneAngle()
            )
        }
    }

    override fun init() {
        // Inflating into this view and binding must come first, since every lateinit view field
        // used below is filled here.
        ButterKnife.bind(this, LayoutInflater.from(mContext).inflate(R.layout.dialog_panorama_mission_setting, this))

        mSubtractWidthButton.setOnRepeatListener(this)
        mAddWidthButton.setOnRepeatListener(this)
        mSubtractPhotoPerButton.setOnRepeatListener(this)
        mAddPhotoPerButton.setOnRepeatListener(this)
        mSubtractPhotoSizeButton.setOnRepeatListener(this)
        mAddPhotoSizeButton.setOnRepeatListener(this)

        // This listener is attached before the starting progress is set, so seeding the bar can
        // also store the width in the mission.
        mWidthSeek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                mWidthTv.text = progress.toString()
                mPanoramaMission.setWidth(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })
        mWidthTv.text = mPanoramaMission.getWidth().toString()
        mWidthSeek.progress = mPanoramaMission.getWidth()

        // A change to photos per circle also refreshes the total, because the total depends on it.
        mPhotoPerSeek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                mPhotoPerTv.text = progress.toString()
                mPanoramaMission.setPictureByOneCirle(progress)
                calcPictureCount()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })
        mPhotoPerSeek.progress = mPanoramaMission.getPictureByOneCirle()
        mPhotoPerTv.text = mPanoramaMission.getPictureByOneCirle().toString()

        mPhotoPerColumnSeek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Progress below 1 is pushed back to 1, and the early return skips storing 0. Storing
            // then happens when setting progress to 1 fires this listener again.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (progress < 1) {
                    seekBar?.progress = 1
                    return
                }
                mPhotoPerColumnTv.text = progress.toString()
                mPanoramaMission.setPicturesByOneAngle(progress)
                calcPictureCount()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })
        mPhotoPerColumnSeek.progress = mPanoramaMission.getPicturesByOneAngle()
        mPhotoPerColumnTv.text = mPanoramaMission.getPicturesByOneAngle().toString()

        // Below 2 the bar is pushed back up, so the smallest level stored is 0.2; valid progress
        // goes through setPhotoSize.
        mPhotoSizeSeek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (progress < 2) {
                    seekBar?.progress = 2
                    return
                }
                setPhotoSize(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}

        })
        // The stored level is turned back into tenths for the bar; for example, 0.5 gives progress
        // 5.
        mPhotoSizeSeek.progress = (mPanoramaMission.getPictureLevel() * 10).toInt()
        mPhotoSizeTv.text = mPanoramaMission.getPictureLevel().toString()

        mClaritySpinner!!
                .setSelection(mPanoramaMission.getClarityLevel())
        mClaritySpinner!!
                .setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                    // The selected row's view is cast to TextView to turn it white, and the
                    // position itself is stored as the clarity level.
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        (view as TextView).setTextColor(resources.getColor(R.color.white))
                        mPanoramaMission.setClarityLevel(position)
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                })

        // The mode is read from the mission, and its position doubles as the mode number checked
        // in initPanoMode.
        mModeSpinner!!.setSelection(mPanoramaMission.getMode())
        mModeSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                (view as TextView).setTextColor(resources.getColor(R.color.white))
                mPanoramaMission.setMode(position)
                // Re-applies the presets, overwriting any per-column, clarity and size values
                // picked earlier.
                initPanoMode()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        })

        // For modes 0 and 1 this replaces the per-column, clarity and size values seeded from the
        // mission just above.
        initPanoMode()
    }

    /**
     * The callback runs after the view is dismissed and is then nulled, so a second dismiss does
     * not report the mission again.
     */
    override fun dismiss() {
        super.dismiss()
        mCallback?.invoke(mPanoramaMission)
        mCallback = null
    }

    @OnClick(
        R.id.close,
        R.id.close_button,
        R.id.add_width,
        R.id.subtract_width,
        R.id.add_photo_per,
        R.id.subtract_photo_per,
        R.id.add_photo_size,
        R.id.subtract_photo_size,
        R.id.add_photo_per_column,
        R.id.subtract_photo_per_column
    )
    /**
     * The close ids dismiss the dialog, and each plus/minus id moves its bar by one. Limits come
     * from the bar's own range and the minimums the listeners enforce. The per-column buttons get
     * no repeat listener in init, so they step only once per click.
     */
    fun onClick(view: View?) {
        when (view?.id) {
            R.id.close -> dismiss()
            R.id.add_width -> {
                mWidthSeek.progress = mWidthSeek.progress + 1
            }
            R.id.subtract_width -> {
                mWidthSeek.progress = mWidthSeek.progress - 1
            }
            R.id.add_photo_per -> {
                mPhotoPerSeek.progress = mPhotoPerSeek.progress + 1
            }
            R.id.subtract_photo_per -> {
                mPhotoPerSeek.progress = mPhotoPerSeek.progress - 1
            }
            R.id.add_photo_size -> {
                mPhotoSizeSeek.progress = mPhotoSizeSeek.progress + 1
            }
            R.id.subtract_photo_size -> {
                mPhotoSizeSeek.progress = mPhotoSizeSeek.progress - 1
            }
            R.id.add_photo_per_column -> {
                mPhotoPerColumnSeek.progress = mPhotoPerColumnSeek.progress + 1
            }
            R.id.subtract_photo_per_column -> {
                mPhotoPerColumnSeek.progress = mPhotoPerColumnSeek.progress - 1
            }
            R.id.close_button -> dismiss()
        }
    }

    /**
     * Each repeat tick from a held button is handled as one click, so holding a button keeps
     * stepping its value.
     */
    override fun onRepeat(button: RepeatButton?) {
        onClick(button)
    }

    /**
     * Starting and stopping a repeat need no action; only the ticks change values.
     */
    override fun onRepeatStart(button: RepeatButton?) {

    }

    override fun onRepeatStop(button: RepeatButton?) {

    }
}
