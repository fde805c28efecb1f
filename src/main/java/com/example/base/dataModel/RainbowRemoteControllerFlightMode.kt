package com.example.base.dataModel

/**
 * Letter names are used as they stand. UNKNOWN has ordinal 7, after the seven lettered modes.
 */
enum class RainbowRemoteControllerFlightMode {
    F, // flight mode F
    A, // flight mode A
    P, // flight mode P
    S, // flight mode S
    G, // flight mode G
    M, // flight mode M
    T, // flight mode T
    UNKNOWN // unknown flight mode
}
