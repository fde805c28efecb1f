/*
 * Tracks multi-orientation calibration as two sets, the orientations already calibrated and those
 * still to calibrate, plus an overall state. The constructor keeps the HashSet instances it is
 * given, so later changes the caller makes to those sets show up here.
 */
package com.example.base.dataModel

import java.util.HashSet

class RainbowMultipleOrientationCalibrationHint {
    var orientationsCalibrated: HashSet<RainbowCalibrationOrientation>
    var orientationsToCalibrate: HashSet<RainbowCalibrationOrientation>
    var state: RainbowOrientationCalibrationState

    constructor(
        orientationsCalibrated: HashSet<RainbowCalibrationOrientation>,
        orientationsToCalibrate: HashSet<RainbowCalibrationOrientation>,
        state: RainbowOrientationCalibrationState
    ) {
        this.orientationsCalibrated = orientationsCalibrated
        this.orientationsToCalibrate = orientationsToCalibrate
        this.state = state
    }

}
