/*
 * Mutable holder pairing an orientation calibration hint, gyroscope state and calibration count.
 */
package unnamed

import com.example.base.dataModel.RainbowSensorState

class CalibrationState(
    var multiOrientationCalibrationHint: OrientationCalibrationStatus,
    var gyroscopeState: RainbowSensorState,
    var calibrationCount: Int
)
