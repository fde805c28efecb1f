/*
 * Handles each bitmap captured from the FPV widget. It pushes the bitmap, resized when needed,
 * into the recorder's frame stream. It then posts message 0 to the shoot handler with a 25 ms
 * delay, so capturing runs as a loop that keeps rescheduling itself.
 */
package unnamed

import android.graphics.Bitmap
import kotlin.math.sqrt

class FrameCallback(private val videoRecorder: VideoRecorder) : DataCallback {

    override fun onSuccess(result: Any?) {
        // A result that is not a Bitmap throws ClassCastException here.
        processFrame(result as Bitmap?)
    }

    override fun onError(error: ErrorInfo) {
        // Failures also reschedule, so one failed capture does not end the loop.
        videoRecorder.shootHandler.sendEmptyMessageDelayed(0, 25)
    }

    private fun processFrame(bitmap: Bitmap?) {
        // Null bitmaps and bitmaps of 50000 bytes or fewer are skipped, but the next capture is
        // still scheduled.
        if (bitmap != null && bitmap.byteCount > 50000) {
            if (videoRecorder.scale == 1) {
                videoRecorder.streamSource.pushFrame(bitmap)
            } else {
                // The scale applies to area, so each side grows by sqrt(scale). For example, scale
                // 4 turns 640x360 into 1280x720.
                val scaledBitmap = BitmapOps.resize(
                    bitmap,
                    (bitmap.width * sqrt(videoRecorder.scale.toDouble())).toInt(),
                    (bitmap.height * sqrt(videoRecorder.scale.toDouble())).toInt()
                )
                videoRecorder.streamSource.pushFrame(scaledBitmap)
            }
        }
        videoRecorder.shootHandler.sendEmptyMessageDelayed(0, 25)
    }
}
