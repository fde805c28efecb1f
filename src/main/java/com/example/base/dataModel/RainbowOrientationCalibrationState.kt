/*
 * Stages of orientation calibration: unknown, in progress, or completed.
 */
package com.example.base.dataModel

enum class RainbowOrientationCalibrationState {
    UNKNOWN,
    CALIBRATING,
    COMPLETED;

}
