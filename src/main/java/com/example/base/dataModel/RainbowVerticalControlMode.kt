package com.example.base.dataModel

/**
 * There is no ANGLE mode here, unlike roll and pitch; only velocity or position.
 */
enum class RainbowVerticalControlMode {
    VELOCITY,//The velocity mode for the vertical channel.
    POSITION,//The position mode for the vertical channel.
    UNKNOWN
}
