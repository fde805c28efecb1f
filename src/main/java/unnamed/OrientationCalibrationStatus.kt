/*
 * Holds one orientation calibration result: the orientation sets already calibrated and still to
 * calibrate, plus the state.
 */
package unnamed

import com.example.base.dataModel.RainbowOrientationCalibrationState
import java.util.HashSet

class OrientationCalibrationStatus(
    private val orientationsCalibrated: HashSet<*>,
    val orientationsToCalibrate: HashSet<*>,
    val state: RainbowOrientationCalibrationState
)
