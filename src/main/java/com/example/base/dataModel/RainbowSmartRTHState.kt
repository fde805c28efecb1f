package com.example.base.dataModel

enum class RainbowSmartRTHState {
    IDLE,
    COUNTING_DOWN,
    EXECUTED,
    CANCELLED,
    UNKNOWN
}
