/*
 * Lists interference levels; HIGH_PLUS follows UNKNOWN, so its ordinal is the highest.
 */
package com.example.base.dataModel

enum class RainbowWiFiMagneticInterferenceLevel {
    LOW,
    MEDIUM,
    HIGH,
    UNKNOWN,
    HIGH_PLUS
}
