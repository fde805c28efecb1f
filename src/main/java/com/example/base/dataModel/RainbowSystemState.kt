/*
 * Camera status: the current mode, recording and interval-shooting flags, and elapsed recording
 * seconds.
 */
package com.example.base.dataModel

class RainbowSystemState(
    var mode: RainbowCameraMode,
    var isRecording: Boolean,
    var isShootingIntervalPhoto: Boolean,
    var currentVideoRecordingTimeInSeconds: Int
)
