package com.example.base.dataModel

enum class RainbowCameraFocusMode {
    MANUAL,
    AUTO,
    AFC,
    FINE_TUNE,
    UNKNOWN
}
