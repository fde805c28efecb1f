/*
 * Enumerates which side of the aircraft faces down during calibration.
 */
package com.example.base.dataModel

enum class RainbowCalibrationOrientation {
    UNKNOWN, NOSE_DOWN, TAIL_DOWN, RIGHT_DOWN, LEFT_DOWN, BOTTOM_DOWN, TOP_DOWN
}
