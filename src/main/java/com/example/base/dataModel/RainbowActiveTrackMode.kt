/*
 * Enumerates the active-track modes a mission can request, plus UNKNOWN.
 */
package com.example.base.dataModel

enum class RainbowActiveTrackMode {
    TRACE, PROFILE, SPOTLIGHT, SPOTLIGHT_PRO, QUICK_SHOT, CIRCLE, SPOTLIGHT_HEAT_POINT, UNKNOWN
}
