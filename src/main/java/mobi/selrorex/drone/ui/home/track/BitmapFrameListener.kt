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
class BitmapFrameListener(private val tracker: ObjectTracker) :
    MappingCallback<Bitmap?> {
    override fun onError(error: ErrorInfo?) {
        tracker.frameHandler?.sendEmptyMessageDelayed(tracker.FRAME_MESSAGE_ID, 25)
    }

    override fun onSuccess(bitmap: Bitmap?) {
        if (bitmap != null) {
            var tFrame = ObjectTracker.TrackerFrame(
                null, bitmap, null, 0, bitmap.width, bitmap.height
            )
            if (tracker.trackerType == "TrackerCSRT") {
                // The CSRT tracker works on Mat frames, so the bitmap is converted and released
                val mat = Mat()
                Utils.bitmapToMat(bitmap, mat)
                bitmap.recycle()
                tFrame = ObjectTracker.TrackerFrame(null, null, mat, 0, bitmap.width, bitmap.height)
            }
            // Keep only the newest frames: drop the oldest one when the queue is full
            if (!tracker.frameQueue.offer(tFrame)) {
                tracker.frameQueue.poll()
                tracker.frameQueue.offer(tFrame)
            }
            if (tracker.trackHandler != null) {
                if (!tracker.trackHandler!!.hasMessages(tracker.TRACKER_MESSAGE_ID)) {
                    val msg = Message()
                    msg.what = tracker.TRACKER_MESSAGE_ID
                    tracker.trackHandler?.sendMessage(msg)
                }
            }
        }
        tracker.frameHandler?.sendEmptyMessageDelayed(tracker.FRAME_MESSAGE_ID, 25)
    }
}
