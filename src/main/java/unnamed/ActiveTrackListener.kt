package unnamed

import android.graphics.RectF

/**
 * Hears the aircraft's tracking: each update's target box (fractions of the view) with its state
 * code (see ActiveTrackHelper.toTrackingState), and the answer to the start (null: started).
 */
interface ActiveTrackListener {
    fun onRectUpdated(rect: RectF?, trackResult: Int)

    fun onTrackFailed(desc: ErrorInfo?)
}
