package com.example.base.dataModel

/**
 * One value covers both roll and pitch, so the two axes always share a mode.
 */
enum class RainbowRollPitchControlMode {
    ANGLE,//The angle mode for roll, pitch.
    VELOCITY,//The velocity mode for roll, pitch.
    POSITION,//The position mode for roll, pitch.
    UNKNOWN
}
