/*
 * Mutable active-track target holding an index, an optional rectangle, a tracking mode and
 * optional sub-modes.
 */
package com.example.base.dataModel

import android.graphics.RectF

class RainbowActiveTrackMission() {
    var targetIndex: Int = 0
    var targetRect: RectF? = null
    var mode: RainbowActiveTrackMode = RainbowActiveTrackMode.TRACE
    var quickShotMode: RainbowQuickShotMode? = null
    var spotlightMode: RainbowSpotlightMode? = null

    /**
     * Sets only the rectangle and mode, so targetIndex stays 0.
     */
    constructor(rect: RectF?, mode: RainbowActiveTrackMode) : this() {
        targetRect = rect
        this.mode = mode
    }
}
