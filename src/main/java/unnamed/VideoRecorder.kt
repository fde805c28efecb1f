/*
 * Records the FPV view to an MP4 by capturing bitmaps repeatedly and encoding them on a separate
 * thread. startRecording stores the widget and calls prepareVideo, which names the file, creates
 * the FrameStreamSource and starts the encoder thread. It then starts the capture loop on a
 * HandlerThread, where FrameCallback pushes each frame and schedules the next. stopRecording stops
 * the stream, cancels pending captures, quits the thread and returns the file path. The lateinit
 * fields are set only through startRecording, so calling stopRecording before it throws.
 */
package unnamed

import android.app.Activity
import android.os.Handler
import android.os.HandlerThread
import android.widget.ImageView
import mobi.selrorex.drone.data.media.Video
import mobi.selrorex.drone.ui.home.timelapse.TimeLapseMode
import mobi.selrorex.drone.ui.home.view.CustomFPVWidget
import mobi.selrorex.drone.util.StorageUtils
import java.io.File

/**
 * Area factor for frames. A value of 1 pushes frames unchanged, and any other value makes
 * FrameCallback resize each side by sqrt(scale).
 */
class VideoRecorder(var scale: Int) {

    lateinit var streamSource: FrameStreamSource

    lateinit var videoFile: String

    lateinit var fpvWidget: CustomFPVWidget

    /**
     * Message 0 means "capture one frame". FrameCallback re-posts it after every capture.
     */
    lateinit var shootHandler: Handler

    lateinit var shootHandlerThread: HandlerThread


    private fun startShootThread() {
        shootHandlerThread = HandlerThread("SHOOT")
        shootHandlerThread.start()
        // Runs on the SHOOT thread, and each message starts exactly one captureBitmap.
        shootHandler = Handler(shootHandlerThread.looper, Handler.Callback {
            fpvWidget.captureBitmap(FrameCallback(this))
            true
        })
        shootHandler.sendEmptyMessage(0)
    }

    fun stopRecording(): String {
        streamSource.stop()
        // Removing message 0 ends the capture loop, and quit then stops the looper.
        shootHandler.removeMessages(0)
        shootHandlerThread.quit()
        return videoFile
    }

    private fun saveVideo(source: FrameStreamSource, videoExt: Video, ctx: Activity) {
        // The encoder options come from the Video settings, and the thread count equals the frame
        // rate, which is 24 here.
        ImageRequestBuilder().setResizer(source).applyOptions(ImageLoadOptions()
                .apply {
                    type = 1
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    frameRate = videoExt.getFrameRate()
                    width = videoExt.getWidth()
                    height = videoExt.getHeight()
                }
        ).setThreads(videoExt.getFrameRate()).createObservable(ctx).blockingSubscribe(ProgressConsumer, ErrorConsumer) {

        }
    }


    private fun prepareVideo(width: Int, height: Int, ctx: Activity) {
        val videoExt = Video().apply {
            // The timestamp in the name gives each recording its own file.
            setName("video-${FileDigest.formatTimestamp(System.currentTimeMillis())}.mp4")
            setFormat("mp4")
            setFrameRate(24)
            setPath(StorageUtils.getVideoPath())
            setBitrate(TimeLapseMode.QUALITY_TABLE[0])
            setWidth(width)
            setHeight(height)
        }
        // Assigned before the encoder thread starts and before capture begins, so pushed frames
        // always have a target and stopRecording a file to return.
        videoFile = File(videoExt.path, videoExt.name).absolutePath
        streamSource = FrameStreamSource(videoFile)
        // The encoder thread keeps a reference to ctx until encoding finishes.
        Thread({ saveVideo(streamSource, videoExt, ctx) }).start()
    }

    public fun startRecording(width: Int, height: Int, fpv: CustomFPVWidget, ctx: Activity) {
        fpvWidget = fpv
        prepareVideo(width, height, ctx)
        // The capture loop starts only after streamSource exists, so the first pushed frame has
        // somewhere to go.
        startShootThread()
    }

}
