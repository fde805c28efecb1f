/*
 * Spotlight modes with the gimbal either free or following, plus unknown.
 */
package com.example.base.dataModel

enum class RainbowSpotlightMode {
    ZOOM_GIMBAL_FREE, ZOOM_GIMBAL_FOLLOWING, UNKNOWN
}
