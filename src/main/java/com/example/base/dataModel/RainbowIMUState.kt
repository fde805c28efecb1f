/*
 * Holds a mutable snapshot that pairs a multi-orientation calibration hint and the gyroscope state
 * with a calibration progress count.
 */
package com.example.base.dataModel

class RainbowIMUState {
    var multiOrientationCalibrationHint: RainbowMultipleOrientationCalibrationHint
    var gyroscopeState: RainbowSensorState
    /**
     * The 0 initializer is always replaced by the constructor's argument.
     */
    var calibrationProgress = 0

    constructor(multiOrientationCalibrationHint: RainbowMultipleOrientationCalibrationHint, gyroscopeState: RainbowSensorState, calibrationProgress: Int) {
        this.multiOrientationCalibrationHint = multiOrientationCalibrationHint
        this.gyroscopeState = gyroscopeState
        this.calibrationProgress = calibrationProgress
    }
}
