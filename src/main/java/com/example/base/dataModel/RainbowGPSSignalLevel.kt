package com.example.base.dataModel

enum class RainbowGPSSignalLevel {
    LEVEL_0, // Signal not available or very weak
    LEVEL_1,
    LEVEL_2,
    LEVEL_3,
    LEVEL_4,
    LEVEL_5,
    LEVEL_6,
    LEVEL_7,
    LEVEL_8,
    LEVEL_9,
    LEVEL_10,  // Signal strong enough to take off
    /**
     * NONE and UNKNOWN come after LEVEL_10, so ordinal order does not rank them by signal
     * strength.
     */
    NONE,
    UNKNOWN
}
