/*
 * Shows a step-by-step drone connection guide. The drone name comes from the "drone_name" intent
 * extra, and each step has a title, a body text and a video read from a local guide directory. The
 * current step index lives only in the progress view. The next button and the back key read that
 * index, move it by one, and then pass the new index to the progress, text, title and video
 * updaters, so all four must get the same value. Each video change raises a mask view that stays
 * up until the player reports that rendering has started. Playback stops on completion or error
 * and follows the activity's pause, resume and destroy callbacks.
 */
package mobi.selrorex.drone.ui.connect

import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import android.widget.VideoView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import mobi.selrorex.drone.R
import mobi.selrorex.drone.ui.BaseActivity
import mobi.selrorex.drone.util.FileUtil

const val baseUrl = "http://203.0.113.10/dji/guide/"
const val videoGuideUrl = "https://guide.example/video"
const val helpDocumentUrl = "https://guide.example/help"
val videoList = arrayOf(
    "connect_step_connect_rc_mavicair.mp4",
    "connect_step_connect_rc_spark.mp4",
    "connect_step_connect_rc_wm240.mp4",
    "connect_step_connect_wifi_mavicair.mp4",
    "connect_step_connect_wifi_spark.mp4",
    "connect_step_install_battery_mavicair.mp4",
    "connect_step_install_battery_spark.mp4",
    "connect_step_install_battery_wm240.mp4",
    "connect_step_paring_mavicair.mp4",
    "connect_step_paring_rm500_wm240.mp4",
    "connect_step_paring_spark.mp4",
    "connect_step_paring_wm240.mp4",
    "connect_step_turnon_all_mavicair.mp4",
    "connect_step_turnon_all_rm500_wm240.mp4",
    "connect_step_turnon_all_spark.mp4",
    "connect_step_turnon_all_wm240.mp4",
    "connect_step_turnon_drone_mavicair.mp4",
    "connect_step_turnon_drone_spark.mp4",
    "video_tutorial_step1_wm160.mp4",
    "video_tutorial_step2_wm160.mp4",
    "video_tutorial_step3_wm160.mp4",
    "video_tutorial_step1_wm231.mp4",
    "video_tutorial_step2_wm231.mp4",
    "video_tutorial_step3_wm231.mp4"
)


/**
 * 连接无人机引导
 */
class ConnectGuideActivity : BaseActivity() {

    // Each view field below is filled by ButterKnife.bind in onCreate; reading one earlier throws
    // because the lateinit property is still unset.
    @BindView(R.id.guide_video)
    lateinit var mVideoView: VideoView
    @BindView(R.id.guide_context)
    lateinit var mGuideContext: TextView
    @BindView(R.id.connect_guide_title)
    lateinit var mTitle: TextView
    @BindView(R.id.next_button)
    lateinit var mNextButton: Button
    // The progress value of this view is the only record of the current step; updateNext,
    // updatePre and onBackPressed all read it back from here.
    @BindView(R.id.guide_progress)
    lateinit var mProgressView: GuideProgressView
    // Covers the video area while a new file loads; updateVideo shows it and the info listener
    // hides it on the first rendered frame.
    @BindView(R.id.video_view_mask)
    lateinit var mMaskView: View

    // Chooses the branch in every updater by exact, case-sensitive match through TextUtils.equals;
    // this default stays when the extra is missing or empty.
    private var mDroneType = "MAVIC 2"

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)
        // Binding has to follow setContentView, because the bound views are looked up in the
        // layout that call inflates.
        ButterKnife.bind(this)
        // The status bar color setter only exists from Lollipop on, so older devices keep their
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.guide_progress_sectle_text)
        }
        // TextUtils.isEmpty is true for both null and "", so the !! below runs only when the extra
        // holds text.
        if (!TextUtils.isEmpty(intent.getStringExtra("drone_name"))) {
            mDroneType = intent.getStringExtra("drone_name")!!
        }
        // Runs after mDroneType is final, because every updater called from initView branches on
        // it.
        initView()
    }

    private fun initView() {
        // Listeners are installed before updateVideo(0) sets the first path, so the prepared and
        // info callbacks also cover the first video.
        setupVideoView()
        updateContext(0)
        updateProgress(0)
        updateTitle(0)
        updateVideo(0)

        // A selected next button marks that a later step exists; updateNext clears this on the
        // last step.
        mNextButton.isSelected = true
    }

    private fun setupVideoView() {
        mVideoView.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(mediaPlayer: MediaPlayer?) {
                mVideoView.start()
                // The info listener is attached per prepared player, so each newly loaded file
                // gets its own listener.
                mediaPlayer!!.setOnInfoListener(object : MediaPlayer.OnInfoListener {
                    override fun onInfo(mediaPlayer: MediaPlayer?, what: Int, arg: Int): Boolean {
                        // Only the rendering-start event hides the mask, and every info code is
                        // reported as handled by returning true.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            mMaskView.visibility = View.GONE
                        }
                        return true
                    }
                })
            }
        })
        mVideoView.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mediaPlayer: MediaPlayer?) {
                // After a stop, nothing plays until updateVideo sets a new path, which prepares
                // again and fires the prepared listener.
                stopPlayback()
            }
        })
        mVideoView.setOnErrorListener(object : MediaPlayer.OnErrorListener {
            override fun onError(mediaPlayer: MediaPlayer?, what: Int, arg: Int): Boolean {
                // Returning true marks the error as handled, so the completion listener is not
                // called for it as well.
                stopPlayback()
                return true
            }
        })
    }

    @OnClick(R.id.top_back, R.id.top_exit, R.id.next_button)
    fun onClick(view: View) {
        // The toolbar back and exit buttons both close the activity, unlike the back key, which
        // steps back through the guide first.
        when (view.id) {
            R.id.top_back -> finish()
            R.id.top_exit -> finish()
            R.id.next_button -> updateNext()
        }
    }

    private fun updateNext() {
        val totalProgress = mProgressView.totalProgress
        val currentProgress = mProgressView.progress

        // Stops at the last index; for example, with totalProgress 3 and progress 2, nothing
        // changes.
        if (currentProgress >= totalProgress - 1) return

        updateProgress(currentProgress + 1)
        updateContext(currentProgress + 1)
        updateTitle(currentProgress + 1)
        updateVideo(currentProgress + 1)

        // With totalProgress 3 and progress 1, the new step is 2, which equals 3 - 1, so the
        // button is dimmed and unselected; any earlier step keeps it active.
        if (currentProgress + 1 == totalProgress - 1) {
            mNextButton.setTextColor(resources.getColor(R.color.guide_progress_not_sectle_text))
            mNextButton.isSelected = false
        } else {
            mNextButton.setTextColor(resources.getColor(R.color.guide_progress_sectle_text))
            mNextButton.isSelected = true
        }
    }

    /**
     * 返回直接返回上一步
     */
    private fun updatePre() {
        val currentProgress = mProgressView.progress

        // Index 0 has no previous step; onBackPressed also checks this before calling here.
        if (currentProgress <= 0) return

        updateProgress(currentProgress - 1)
        updateContext(currentProgress - 1)
        updateTitle(currentProgress - 1)
        updateVideo(currentProgress - 1)

        // updateNext never moves past totalProgress - 1, so one step back always leaves a next
        // step, and the button is re-enabled without a check.
        mNextButton.setTextColor(resources.getColor(R.color.guide_progress_sectle_text))
        mNextButton.isSelected = true
    }

    // Only two name groups get their own titles, and every other drone name shares the last group;
    // an index outside 0..2 leaves the title unchanged.
    private fun updateTitle(currentProgress: Int) {
        if (TextUtils.equals(mDroneType, "SPARK")) {
            if (currentProgress == 0) {
                mTitle.setText(resources.getString(R.string.spark_guide_title_1))
            } else if (currentProgress == 1) {
                mTitle.setText(resources.getString(R.string.spark_guide_title_2))
            } else if (currentProgress == 2) {
                mTitle.setText(resources.getString(R.string.spark_guide_title_3))
            }
        } else if (TextUtils.equals(mDroneType, "MAVIC MINI") || TextUtils.equals(mDroneType, "MAVIC AIR 2")) {
            if (currentProgress == 0) {
                mTitle.setText(resources.getString(R.string.mavic_mini_title_1))
            } else if (currentProgress == 1) {
                mTitle.setText(resources.getString(R.string.mavic_mini_title_2))
            } else if (currentProgress == 2) {
                mTitle.setText(resources.getString(R.string.mavic_mini_title_3))
            }
        } else {
            if (currentProgress == 0) {
                mTitle.setText(resources.getString(R.string.mavic_guide_title_1))
            } else if (currentProgress == 1) {
                mTitle.setText(resources.getString(R.string.mavic_guide_title_2))
            } else if (currentProgress == 2) {
                mTitle.setText(resources.getString(R.string.mavic_guide_title_3))
            }
        }
    }

    private fun updateContext(currentProgress: Int) {
        // 0 means no string was chosen, either because the drone name matches no branch or because
        // the index is outside 0..2.
        var resourceId = 0
        if (TextUtils.equals(mDroneType, "SPARK")) {
            if (currentProgress == 0) {
                resourceId = R.string.spark_guide_1
            } else if (currentProgress == 1) {
                resourceId = R.string.spark_guide_2
            } else if (currentProgress == 2) {
                resourceId = R.string.spark_guide_3
            }
        } else if (TextUtils.equals(mDroneType, "MAVIC 2") || TextUtils.equals(mDroneType, "MAVIC PRO")) {
            if (currentProgress == 0) {
                resourceId = R.string.mavic_2_guide_1
            } else if (currentProgress == 1) {
                resourceId = R.string.mavic_2_guide_2
            } else if (currentProgress == 2) {
                resourceId = R.string.mavic_2_guide_3
            }
        } else if (TextUtils.equals(mDroneType, "MAVIC AIR")) {
            if (currentProgress == 0) {
                resourceId = R.string.mavic_air_guide_1
            } else if (currentProgress == 1) {
                resourceId = R.string.mavic_air_guide_2
            } else if (currentProgress == 2) {
                resourceId = R.string.mavic_air_guide_3
            }
        } else if (TextUtils.equals(mDroneType, "MAVIC MINI")) {
            if (currentProgress == 0) {
                resourceId = R.string.mavic_mini_guide_1
            } else if (currentProgress == 1) {
                resourceId = R.string.mavic_mini_guide_2
            } else if (currentProgress == 2) {
                resourceId = R.string.mavic_mini_guide_3
            }
        } else if (TextUtils.equals(mDroneType, "MAVIC AIR 2")) {
            if (currentProgress == 0) {
                resourceId = R.string.mavic_air2_guide_1
            } else if (currentProgress == 1) {
                resourceId = R.string.mavic_air2_guide_2
            } else if (currentProgress == 2) {
                resourceId = R.string.mavic_air2_guide_3
            }
        }
        // On no match the previous text stays on screen instead of being cleared.
        if (resourceId != 0) mGuideContext.text = resources.getString(resourceId)
    }

    private fun updateProgress(currentProgress: Int) {
        // Writing this value is what moves the step; the other updaters only render the index they
        // are given.
        mProgressView.progress = currentProgress
    }

    private fun updateVideo(currentProgress: Int) {
        // File names are appended directly to this directory string with no separator added
        // between them.
        val dir = FileUtil.getRainbowVideoGuidDir()
        var url = ""
        if (TextUtils.equals(mDroneType, "SPARK")) {
            if (currentProgress == 0) {
                url = dir + "connect_step_install_battery_spark.mp4"
            } else if (currentProgress == 1) {
                url = dir + "connect_step_turnon_all_spark.mp4"
            } else if (currentProgress == 2) {
                url = dir + "connect_step_connect_rc_spark.mp4"
            }
        } else if (TextUtils.equals(mDroneType, "MAVIC 2") || TextUtils.equals(mDroneType, "MAVIC PRO")) {
            if (currentProgress == 0) {
                url = dir + "connect_step_install_battery_wm240.mp4"
            } else if (currentProgress == 1) {
                url = dir + "connect_step_turnon_all_wm240.mp4"
            } else if (currentProgress == 2) {
                url = dir + "connect_step_connect_rc_wm240.mp4"
            }
        } else if (TextUtils.equals(mDroneType, "MAVIC AIR")) {
            if (currentProgress == 0) {
                url = dir + "connect_step_install_battery_mavicair.mp4"
            } else if (currentProgress == 1) {
                url = dir + "connect_step_turnon_all_mavicair.mp4"
            } else if (currentProgress == 2) {
                url = dir + "connect_step_connect_rc_mavicair.mp4"
            }
        } else if (TextUtils.equals(mDroneType, "MAVIC MINI")) {
            if (currentProgress == 0) {
                url = dir + "video_tutorial_step1_wm160.mp4"
            } else if (currentProgress == 1) {
                url = dir + "video_tutorial_step2_wm160.mp4"
            } else if (currentProgress == 2) {
                url = dir + "video_tutorial_step3_wm160.mp4"
            }
        } else if (TextUtils.equals(mDroneType, "MAVIC AIR 2")) {
            if (currentProgress == 0) {
                url = dir + "video_tutorial_step1_wm231.mp4"
            } else if (currentProgress == 1) {
                url = dir + "video_tutorial_step2_wm231.mp4"
            } else if (currentProgress == 2) {
                url = dir + "video_tutorial_step3_wm231.mp4"
            }
        }

        // The mask goes up before the new path is set, so the area stays covered until the info
        // listener sees the first rendered frame.
        mMaskView.visibility = View.VISIBLE
        mVideoView.setVideoPath(url)
    }

    private fun stopPlayback() {
        // Called from the completion, error and destroy paths; an exception here is printed and
        // not rethrown, so none of those callers is interrupted.
        try {
            mVideoView.stopPlayback()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onPause() {
        super.onPause()
        // Pauses only when the player says it can, leaving other states alone.
        if (mVideoView.canPause()) {
            mVideoView.pause()
        }
    }

    protected override fun onResume() {
        super.onResume()
        // Restarts playback that onPause paused, skipping the call when the video is already
        // running.
        if (!mVideoView.isPlaying) {
            mVideoView.start()
        }
    }

    protected override fun onDestroy() {
        super.onDestroy()
        // Stops the player when the activity goes away, so no playback continues without its
        // screen.
        stopPlayback()
    }

    override fun onBackPressed() {
        // The back key steps back one guide step at a time, and it only leaves the activity from
        // the first step.
        if (mProgressView.progress > 0) {
            updatePre()
        } else {
            super.onBackPressed()
        }
    }
}
