package com.example.base.dataModel

/**
 * Per their comments, the two angle modes differ only in the yaw they measure from.
 */
enum class RainbowRotationMode {
    RELATIVE_ANGLE,// relative angle(based on the yaw angle of initialization or gimbal center point).
    ABSOLUTE_ANGLE,// absolute angle(based on the yaw angle of aircraft).
    SPEED,// speed
    UNKNOWN//unknown rotation mode
}
