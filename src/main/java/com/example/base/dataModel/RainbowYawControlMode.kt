/*
 * Tells whether a yaw command is an angle or an angular velocity.
 */
package com.example.base.dataModel

enum class RainbowYawControlMode {
    ANGLE,
    ANGULAR_VELOCITY,
    UNKNOWN
}
