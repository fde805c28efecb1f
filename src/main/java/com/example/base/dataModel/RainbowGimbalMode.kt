/*
 * Lists the gimbal modes: free, FPV, yaw follow and an unknown fallback.
 */
package com.example.base.dataModel

enum class RainbowGimbalMode {
    FREE,
    FPV,
    YAW_FOLLOW,
    UNKNOWN;
}
