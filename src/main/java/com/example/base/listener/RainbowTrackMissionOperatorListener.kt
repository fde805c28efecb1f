/*
 * Tracking events: a nullable rectangle with an Int state code, and the start result.
 */
package com.example.base.listener

import android.graphics.RectF
import com.example.base.dataModel.RainbowError

interface RainbowTrackMissionOperatorListener {
    fun onUpdate(rectF: RectF?, stateCode: Int)

    fun startTrackingResult(error: RainbowError?)
}
