/*
 * Walks the user through a drone connection guide in which each step shows a title, an instruction
 * text and a video, all chosen by the drone model name. The model comes from the "drone_name"
 * extra and defaults to "MAVIC 2". The current step is not kept here: it is read back from the
 * progress view's progress, which each step change writes. resetGuide, goToNextStep and
 * goToPreviousStep all run the same updates of progress, text, title and video for one index, and
 * a mask view covers the video from each setVideoPath until the player reports its first rendered
 * frame.
 */
package mobi.selrorex.drone.ui.connect

import android.content.pm.ActivityInfo
import android.media.MediaPlayer
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.VideoView

import androidx.core.content.ContextCompat

import cn.rainbow.drone.R

import mobi.selrorex.drone.HelperApp
import mobi.selrorex.drone.ui.BaseActivity
import mobi.selrorex.drone.util.StorageUtils

import unnamed.GuideBinding
import unnamed.StatusBarInsetHelper

class DroneConnectGuideActivity : BaseActivity() {
    lateinit var mVideoView: VideoView
    lateinit var mGuideContext: TextView
    /**
     * Serves as the step state: progress is the current step index and totalProgress bounds how
     * far goToNextStep can advance.
     */
    lateinit var mProgressView: GuideProgressView
    lateinit var mTitle: TextView
    lateinit var mNextButton: Button
    /**
     * Covers the video area while a clip loads; playStepVideo shows it and the player's info
     * listener hides it.
     */
    lateinit var mMaskView: View
    /**
     * Matched exactly against fixed names in the three lookup methods. A name matching none leaves
     * the text unchanged, gets the generic mavic titles and gets an empty video path.
     */
    private var droneModel = "MAVIC 2"

    private lateinit var mBinding: GuideBinding

    /**
     * Must run before resetGuide or any listener, because reading an unassigned lateinit field
     * throws UninitializedPropertyAccessException.
     */
    private fun bindViews() {
        mVideoView = mBinding.videoView
        mGuideContext = mBinding.guideText
        mProgressView = mBinding.progressView
        mTitle = mBinding.titleView
        mNextButton = mBinding.nextButton
        mMaskView = mBinding.maskView
    }

    /**
     * Listeners are installed before playStepVideo so the prepared callback is in place before the
     * first clip is opened.
     */
    private fun resetGuide() {
        setupVideoListeners()
        showStepText(0)
        setStep(0)
        showStepTitle(0)
        playStepVideo(0)
        // The next button's selected state means a further step exists; goToNextStep clears it on
        // the last step and goToPreviousStep restores it.
        mNextButton.setSelected(true)
    }

    private fun setupClickListeners() {
        mBinding.nextButton.setOnClickListener { onClick(it) }
        mBinding.topBack.setOnClickListener { onClick(it) }
        mBinding.topExit.setOnClickListener { onClick(it) }
    }

    fun setupVideoListeners() {
        // Each setVideoPath leads to a new preparation, so this starts every step's clip and
        // attaches a fresh info listener to that clip's MediaPlayer.
        mVideoView.setOnPreparedListener { mp ->
            mVideoView.start()
            mp.setOnInfoListener { _, what, _ ->
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    // Waiting for the first rendered frame keeps the mask over the video area for
                    // the whole time the new clip loads.
                    mMaskView.setVisibility(View.GONE)
                }
                // Returns true for every info code, not only the rendering-start one.
                true
            }
        }
        // Each clip plays once; the user moves on with the next button.
        mVideoView.setOnCompletionListener { stopVideo() }
        mVideoView.setOnErrorListener { _, _, _ ->
            stopVideo()
            // Returning true marks the error handled, so VideoView neither shows its own error
            // dialog nor calls the completion listener. If no frame was rendered, the mask stays
            // up.
            true
        }
    }

    fun stopVideo() {
        // Runs from onDestroy as well as from the player callbacks; any exception it throws is
        // printed and swallowed.
        try {
            mVideoView.stopPlayback()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * MAVIC 2 and MAVIC PRO share strings, as do the three mini names, and MAVIC AIR 2 shares with
     * DJI AIR 2S. Zero stands for no match.
     */
    fun showStepText(currentStep: Int) {
        var stringId = 0
        if (TextUtils.equals(droneModel, "SPARK")) {
            stringId = when (currentStep) {
                0 -> R.string.spark_guide_1
                1 -> R.string.spark_guide_2
                2 -> R.string.spark_guide_3
                else -> stringId
            }
        } else if (TextUtils.equals(droneModel, "MAVIC 2") || TextUtils.equals(
                droneModel, "MAVIC PRO"
            )
        ) {
            stringId = when (currentStep) {
                0 -> R.string.mavic_2_guide_1
                1 -> R.string.mavic_2_guide_2
                2 -> R.string.mavic_2_guide_3
                else -> stringId
            }
        } else if (TextUtils.equals(droneModel, "MAVIC AIR")) {
            stringId = when (currentStep) {
                0 -> R.string.mavic_air_guide_1
                1 -> R.string.mavic_air_guide_2
                2 -> R.string.mavic_air_guide_3
                else -> stringId
            }
        } else if (TextUtils.equals(droneModel, "MAVIC MINI") || TextUtils.equals(
                droneModel,
                "DJI MINI SE"
            ) || TextUtils.equals(droneModel, "DJI MINI 2")
        ) {
            stringId = when (currentStep) {
                0 -> R.string.mavic_mini_guide_1
                1 -> R.string.mavic_mini_guide_2
                2 -> R.string.mavic_mini_guide_3
                else -> stringId
            }
        } else if (TextUtils.equals(droneModel, "MAVIC AIR 2") || TextUtils.equals(
                droneModel,
                "DJI AIR 2S"
            )
        ) {
            stringId = when (currentStep) {
                0 -> R.string.mavic_air2_guide_1
                1 -> R.string.mavic_air2_guide_2
                2 -> R.string.mavic_air2_guide_3
                else -> stringId
            }
        }
        // An unknown model or a step outside 0..2 keeps 0, so the previous text stays on screen.
        // For example, step 3 with a totalProgress of 4 changes no text.
        if (stringId != 0) {
            mGuideContext.text = this.resources.getString(stringId)
        }
    }

    /**
     * Advances one step unless already at index totalProgress - 1. With totalProgress 4, going
     * from progress 2 gives next = 3, which equals total - 1, so the button is deselected and
     * given the not-selected text colour. From progress 3 the early return changes nothing.
     */
    fun goToNextStep() {
        val total = mProgressView.totalProgress
        val seected = mProgressView.progress
        if (total - 1 <= seected) {
            return
        }
        val next = seected + 1
        setStep(next)
        showStepText(next)
        showStepTitle(next)
        playStepVideo(next)
        if (next == total - 1) {
            mNextButton.setTextColor(this.resources.getColor(R.color.guide_progress_not_sectle_text))
            mNextButton.setSelected(false)
        } else {
            mNextButton.setTextColor(this.resources.getColor(R.color.guide_progress_sectle_text))
            mNextButton.setSelected(true)
        }
    }

    fun goToPreviousStep() {
        val seected = mProgressView.progress
        // Step 0 is the floor.
        if (seected <= 0) return
        val prev = seected - 1
        setStep(prev)
        showStepText(prev)
        showStepTitle(prev)
        playStepVideo(prev)
        // Any earlier step cannot be the last one, so the button always goes back to its selected
        // state and colour.
        mNextButton.setTextColor(this.resources.getColor(R.color.guide_progress_sectle_text))
        mNextButton.setSelected(true)
    }

    /**
     * The progress setter invalidates the view, so the indicator redraws immediately.
     */
    fun setStep(currentStep: Int) {
        mProgressView.progress = currentStep
    }

    /**
     * Title groups differ from text groups. SPARK has its own titles, and MAVIC MINI, MAVIC AIR 2,
     * DJI MINI SE, DJI MINI 2 and DJI AIR 2S share the mini titles. Every other name, unknown ones
     * included, gets the generic mavic titles. A step outside 0..2 leaves the title as it was.
     */
    fun showStepTitle(currentStep: Int) {
        if (TextUtils.equals(droneModel, "SPARK")) {
            when (currentStep) {
                0 -> mTitle.text =
                    this.resources.getString(R.string.spark_guide_title_1)

                1 -> mTitle.text =
                    this.resources.getString(R.string.spark_guide_title_2)

                2 -> mTitle.text =
                    this.resources.getString(R.string.spark_guide_title_3)
            }
        } else if (TextUtils.equals(droneModel, "MAVIC MINI") || TextUtils.equals(
                droneModel, "MAVIC AIR 2"
            ) || TextUtils.equals(droneModel, "DJI MINI SE") || TextUtils.equals(
                droneModel, "DJI MINI 2"
            ) || TextUtils.equals(droneModel, "DJI AIR 2S")
        ) {
            when (currentStep) {
                0 -> mTitle.text =
                    this.resources.getString(R.string.mavic_mini_title_1)

                1 -> mTitle.text =
                    this.resources.getString(R.string.mavic_mini_title_2)

                2 -> mTitle.text =
                    this.resources.getString(R.string.mavic_mini_title_3)
            }
        } else {
            when (currentStep) {
                0 -> mTitle.text =
                    this.resources.getString(R.string.mavic_guide_title_1)

                1 -> mTitle.text =
                    this.resources.getString(R.string.mavic_guide_title_2)

                2 -> mTitle.text =
                    this.resources.getString(R.string.mavic_guide_title_3)
            }
        }
    }

    /**
     * The clip path is the guide directory from StorageUtils joined directly to a per-model file
     * name with no separator added, so the returned directory must end with one. DJI MINI SE
     * reuses the MAVIC MINI clip for step 0. An unmatched model or step gives an empty path.
     */
    fun playStepVideo(currentStep: Int) {
        val cachePath = StorageUtils.getVideoGuidePath()
        var videoPath = ""
        if (TextUtils.equals(droneModel, "SPARK")) {
            videoPath = when (currentStep) {
                0 -> cachePath + "connect_step_install_battery_spark.mp4"
                1 -> cachePath + "connect_step_turnon_all_spark.mp4"
                2 -> cachePath + "connect_step_connect_rc_spark.mp4"
                else -> videoPath
            }
        } else if (TextUtils.equals(droneModel, "MAVIC 2") || TextUtils.equals(
                droneModel, "MAVIC PRO"
            )
        ) {
            videoPath = when (currentStep) {
                0 -> cachePath + "connect_step_install_battery_wm240.mp4"
                1 -> cachePath + "connect_step_turnon_all_wm240.mp4"
                2 -> cachePath + "connect_step_connect_rc_wm240.mp4"
                else -> videoPath
            }
        } else if (TextUtils.equals(droneModel, "MAVIC AIR")) {
            videoPath = when (currentStep) {
                0 -> cachePath + "connect_step_install_battery_mavicair.mp4"
                1 -> cachePath + "connect_step_turnon_all_mavicair.mp4"
                2 -> cachePath + "connect_step_connect_rc_mavicair.mp4"
                else -> videoPath
            }
        } else if (TextUtils.equals(droneModel, "MAVIC MINI")) {
            videoPath = when (currentStep) {
                0 -> cachePath + "video_tutorial_step1_wm160.mp4"
                1 -> cachePath + "video_tutorial_step2_wm160.mp4"
                2 -> cachePath + "video_tutorial_step3_wm160.mp4"
                else -> videoPath
            }
        } else if (TextUtils.equals(droneModel, "MAVIC AIR 2")) {
            videoPath = when (currentStep) {
                0 -> cachePath + "video_tutorial_step1_wm231.mp4"
                1 -> cachePath + "video_tutorial_step2_wm231.mp4"
                2 -> cachePath + "video_tutorial_step3_wm231.mp4"
                else -> videoPath
            }
        } else if (TextUtils.equals(droneModel, "DJI AIR 2S")) {
            videoPath = when (currentStep) {
                0 -> cachePath + "video_tutorial_step1_wm232.mp4"
                1 -> cachePath + "video_tutorial_step2_wm232.mp4"
                2 -> cachePath + "video_tutorial_step3_wm232.mp4"
                else -> videoPath
            }
        } else if (TextUtils.equals(droneModel, "DJI MINI 2")) {
            videoPath = when (currentStep) {
                0 -> cachePath + "video_tutorial_step1_wm161.mp4"
                1 -> cachePath + "video_tutorial_step2_wm161.mp4"
                2 -> cachePath + "video_tutorial_step3_wm161.mp4"
                else -> videoPath
            }
        } else if (TextUtils.equals(droneModel, "DJI MINI SE")) {
            videoPath = when (currentStep) {
                0 -> cachePath + "video_tutorial_step1_wm160.mp4"
                1 -> cachePath + "video_tutorial_step2_wm1605.mp4"
                2 -> cachePath + "video_tutorial_step3_wm1605.mp4"
                else -> videoPath
            }
        }
        // Shown before the new path is set; the info listener registered in setupVideoListeners
        // hides it once rendering starts.
        mMaskView.setVisibility(View.VISIBLE)
        mVideoView.setVideoPath(videoPath)
    }

    override fun onBackPressed() {
        // The back key moves back through the guide and only leaves the activity from step 0.
        if (mProgressView.progress > 0) goToPreviousStep() else super.onBackPressed()
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.next_button -> goToNextStep()
            // Both top buttons close the activity at once, whatever the step; only the system back
            // key steps backwards.
            R.id.top_back, R.id.top_exit -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        mBinding = GuideBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        if (!HelperApp.isSetupComplete()) {
            finish()
        }
        bindViews()
        setupClickListeners()
        StatusBarInsetHelper.setStatusBarColor(window, ContextCompat.getColor(this, R.color.guide_progress_sectle_text))
        StatusBarInsetHelper.setLightStatusBar(window, true)
        StatusBarInsetHelper.enableEdgeToEdge(window, mBinding.root, mBinding.guideTopBar)
        // Must be read before resetGuide, since all three lookups use droneModel. A missing or
        // empty extra keeps "MAVIC 2".
        if (!TextUtils.isEmpty(intent.getStringExtra("drone_name"))) droneModel = intent.getStringExtra("drone_name").toString()
        resetGuide()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopVideo()
    }

    override fun onPause() {
        super.onPause()
        if (mVideoView.canPause()) mVideoView.pause()
    }

    override fun onResume() {
        super.onResume()
        if (!mVideoView.isPlaying) mVideoView.start()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Reapplies the top inset each time the window regains focus, in addition to the
            // edge-to-edge setup in onCreate.
            StatusBarInsetHelper.applyRootTopInset(window, mBinding.root, mBinding.guideTopBar)
        }
    }
}
