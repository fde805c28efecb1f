/*
 * Mutable settings for tracking modes: an optional selection rectangle, a target index, an
 * active-track mode that defaults to TRACE, and optional quick-shot and spotlight modes.
 */
package unnamed

import android.graphics.RectF
import com.example.base.dataModel.RainbowActiveTrackMode
import com.example.base.dataModel.RainbowQuickShotMode
import com.example.base.dataModel.RainbowSpotlightMode

class ModeSettings() {
    var rect: RectF? = null
    var targetIndex: Int = 0
    var activeTrackMode: RainbowActiveTrackMode = RainbowActiveTrackMode.TRACE
    var quickShotMode: RainbowQuickShotMode? = null
    var spotlightMode: RainbowSpotlightMode? = null

    /**
     * Sets only the rectangle and active-track mode; every other field keeps its default.
     */
    constructor(rectF: RectF?, activeTrackMode: RainbowActiveTrackMode) : this() {
        this.rect = rectF
        this.activeTrackMode = activeTrackMode
    }

}
