/*
 * Records the FPV widget's live picture into an MP4 file without an SD card. startScreenShot sets
 * up the video and starts a background thread that encodes from a BufferStreamSource. It then
 * starts a HandlerThread that samples the widget's bitmap every 25 ms and pushes each frame,
 * scaled when mZoomScale is not 1, into that source. setEnding ends the source, stops sampling and
 * returns the output path. mFPVWidget must be assigned before startScreenShot, and startScreenShot
 * must run before setEnding.
 */
package mobi.selrorex.drone.data.media

import android.os.Handler
import android.os.HandlerThread
import android.widget.ImageView

import java.io.File

import mobi.selrorex.drone.codec.BufferStreamSource
import mobi.selrorex.drone.codec.EncodeConfig
import mobi.selrorex.drone.codec.EncodeManager
import mobi.selrorex.drone.graphics.BitmapUtil
import mobi.selrorex.drone.ui.home.timelapse.TimeLapseMode
import mobi.selrorex.drone.ui.home.view.CustomFPVWidget
import mobi.selrorex.drone.util.FileUtil
import mobi.selrorex.drone.util.TimeFormatUtil

class NoSDCardVideoRecord(
    var mZoomScale: Int
) {
    /**
     * Volatile because the encoder thread may clear it while another thread reads it in setEnding.
     */
    @Volatile
    private lateinit var mVideoFile: String
    private lateinit var mShootHandlerThread: HandlerThread
    private lateinit var mShootHandler: Handler
    lateinit var mFPVWidget: CustomFPVWidget
    private lateinit var mStreamSource: BufferStreamSource

    /**
     * Encoding is set up first so mStreamSource exists before the sampling handler pushes its
     * first frame.
     */
    fun startScreenShot(width: Int, height: Int) {
        startRecordVideoNoSDCard(width, height)
        initShootHandle()
    }

    private fun initShootHandle() {
        mShootHandlerThread = HandlerThread("SHOOT")
        mShootHandlerThread.start()
        mShootHandler =
            Handler(mShootHandlerThread.looper, Handler.Callback {
                val bitmap = mFPVWidget.bitmap
                if (bitmap != null) {
                    // Bitmaps of 50000 bytes or fewer are skipped rather than pushed.
                    if (bitmap.byteCount > 50000) {
                        if (mZoomScale == 1) {
                            mStreamSource.push(bitmap)
                        } else {
                            // Each side is multiplied by the square root of mZoomScale, so the
                            // pixel count grows by mZoomScale; with 4, a 640x360 frame becomes
                            // 1280x720.
                            val bitmap1 = BitmapUtil.scaleBitmap(
                                bitmap, (bitmap.width * Math.sqrt(
                                    mZoomScale.toDouble()
                                )).toInt(), (bitmap.height * Math.sqrt(
                                    mZoomScale.toDouble()
                                )).toInt()
                            )
                            mStreamSource.push(bitmap1)
                        }
                    }
                }
                // Re-posts itself with a 1000 / 40 = 25 ms delay, so sampling repeats about 40
                // times a second until setEnding removes the message.
                mShootHandler.sendEmptyMessageDelayed(0, 1000 / 40.toLong())
                true
            })
        mShootHandler.sendEmptyMessage(0)
    }

    private fun startRecordVideoNoSDCard(width: Int, height: Int) {
        val video = Video()
        video.name = "video-" + TimeFormatUtil.getDateFormatByTime(System.currentTimeMillis()) + ".mp4"
        video.format = "mp4"
        video.frameRate = 24
        video.path = FileUtil.getRainbowVideoRawDir()
        video.bitrate = TimeLapseMode.QUALITY_TABLE[0]
        video.width = width
        video.height = height
        mStreamSource = BufferStreamSource(video.frameRate)
        // Set here, before the encoder thread starts, so setEnding can return the path even if
        // startEncode has not run yet.
        mVideoFile = File(video.path, video.name).absolutePath
        Thread(Runnable {
            startEncode(
                mStreamSource,
                video
            )
        }).start()
    }

    private fun startEncode(streamSource: BufferStreamSource, video: Video) {
        val videoFile = File(video.path, video.name)
        mVideoFile = videoFile.absolutePath

        // 将BufferImage编码为视频文件
        val config = EncodeConfig()
        config.repetition = 1
        config.scaleType = ImageView.ScaleType.CENTER_CROP
        config.vBitrate = video.bitrate
        config.ratioWidth = video.width
        config.ratioHeight = video.height
        val encodeManager = EncodeManager.Builder(null)
            .src(streamSource)
            .dst(videoFile)
            .encodeConfig(config)
            .vbitrate(video.bitrate)
            .build()

        // Blocks this encoder thread until encoding ends; an error blanks mVideoFile so setEnding
        // reports the failure.
        encodeManager.toBlocking()
            .subscribe({ progress -> }, { err -> mVideoFile = "" }, {
            })
    }

    /**
     * Marks the stream's end, then stops capture and returns the path of the file being written, or
     * an empty string once the encoder has failed.
     */
    fun setEnding(): String {
        mStreamSource.setEnding()
        mShootHandler.removeMessages(0)
        mShootHandlerThread.quit()
        return mVideoFile
    }

}
