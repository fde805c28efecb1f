package mobi.selrorex.drone.ui.home.track

import android.graphics.Bitmap
import android.os.Message
import org.opencv.android.Utils
import org.opencv.core.Mat
import unnamed.ErrorInfo
import unnamed.MappingCallback

/**
 * Receives preview frames as bitmaps, queues them for the tracker thread
 * and schedules the next frame request.
 */
class BitmapFrameListener(private val tracker: TrackMode) :
    MappingCallback<Bitmap?> {
    override fun onError(error: ErrorInfo?) {
        tracker.mBitmapHandler?.sendEmptyMessageDelayed(tracker.BITMAP_SHOOT, 25)
    }

    override fun onSuccess(bitmap: Bitmap?) {
        if (bitmap != null) {
            var tFrame = TrackMode.YUVData(
                null, bitmap, null, 0, bitmap.width, bitmap.height
            )
            if (tracker.mSelectedTracker == "TrackerCSRT") {
                // The CSRT tracker works on Mat frames, so the bitmap is converted and released
                val mat = Mat()
                Utils.bitmapToMat(bitmap, mat)
                bitmap.recycle()
                tFrame = TrackMode.YUVData(null, null, mat, 0, bitmap.width, bitmap.height)
            }
            // Keep only the newest frames: drop the oldest one when the queue is full
            if (!tracker.mYUVQueue.offer(tFrame)) {
                tracker.mYUVQueue.poll()
                tracker.mYUVQueue.offer(tFrame)
            }
            if (tracker.mYUVHandler != null) {
                if (!tracker.mYUVHandler!!.hasMessages(tracker.YUV_DATA)) {
                    val msg = Message()
                    msg.what = tracker.YUV_DATA
                    tracker.mYUVHandler?.sendMessage(msg)
                }
            }
        }
        tracker.mBitmapHandler?.sendEmptyMessageDelayed(tracker.BITMAP_SHOOT, 25)
    }
}
