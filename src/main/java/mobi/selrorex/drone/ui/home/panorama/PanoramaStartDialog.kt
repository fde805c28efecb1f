/*
 * Shows the panorama mission confirmation dialog: whether GPS allows flight, the mission's width
 * and picture count, and the free-use count. Close and cancel both call cancelWithReason with the
 * "panorama_" tag, and start calls proceed with the same tag. setMission must be called before
 * initContent, because mPanoramaMission is lateinit and read there.
 */
package mobi.selrorex.drone.ui.home.panorama

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import cn.rainbow.drone.R

import mobi.selrorex.drone.ui.dialog.BaseFreeCountDialog

import unnamed.PanoramaStartBinding

/**
 * 全景照片控制界面
 */

class PanoramaStartDialog @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) :
    BaseFreeCountDialog(context, attrs, defStyleAttr) {

    lateinit var mWarnTextVew: TextView
    lateinit var mWidthTextView: TextView
    lateinit var mPictureTextView: TextView
    lateinit var mStartButton: View
    /**
     * Supplied through setMission; its width and totalPictures are displayed as text.
     */
    private lateinit var mPanoramaMission: PanoramaMission

    private fun bindClicks() {
        // Close and cancel are looked up by id with safe calls, so a layout without them just
        // skips those listeners; the start button is required.
        val closeButton = findViewById<View>(R.id.close)
        val cancelButton = findViewById<View>(R.id.cancel_button)//取消按钮

        closeButton?.setOnClickListener { v -> onClick(v) }

        cancelButton?.setOnClickListener { v -> onClick(v) }

        mStartButton.setOnClickListener { v -> onClick(v) }
    }

    fun bindViews(binding: PanoramaStartBinding) {
        mWarnTextVew = binding.warnText
        mWidthTextView = binding.widthText
        mPictureTextView = binding.pictureText
        mStartButton = binding.startButton
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.cancel_button,
            R.id.close ->
                cancelWithReason("panorama_")
            R.id.start_button -> proceed("panorama_")
        }
    }

    override fun initContent() {
        val binding = PanoramaStartBinding.inflate(LayoutInflater.from(dialogContext), this, true)
        bindViews(binding)
        bindClicks()
        // GPS readiness only changes the warning text and the start button colour; onClick itself
        // does not check GPS.
        if (isGpsReady()) {
            mWarnTextVew.text = dialogContext.getString(R.string.can_fly)
            mStartButton.setBackgroundColor(dialogContext.resources.getColor(R.color.dialog_color))
        } else {
            mWarnTextVew.text = dialogContext.getString(R.string.can_not_fly)
            mStartButton.setBackgroundColor(dialogContext.resources.getColor(R.color.dialog_button_not_press))
        }
        // Concatenating with "" turns the numbers into display text.
        mWidthTextView.text = "" + mPanoramaMission.width
        mPictureTextView.text = "" + mPanoramaMission.totalPictures

        updateFreeCount()
    }

    fun setMission(mission: PanoramaMission) {
        mPanoramaMission = mission
    }

}
