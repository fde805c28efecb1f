/*
 * Bridges the drone SDK's IMU calibration to the app's own types: reboot and startCalibration turn
 * SDK errors into app errors for a CommandCallback, and the state callback converts each IMUState
 * into a CalibrationState for a listener. Every call first looks up the flight controller and
 * makes no SDK call when it is absent. clearImuStateCallback passes null to the same setter that
 * setImuStateCallback uses, which stops further updates.
 */
package unnamed

import com.example.base.dataModel.RainbowCalibrationOrientation
import dji.common.error.DJIError
import dji.common.flightcontroller.imu.IMUState
import dji.common.flightcontroller.imu.OrientationCalibrationState
import dji.common.flightcontroller.imu.SensorState

object ImuCalibrationController {

    fun toOrientationValue(calibrationOrientation: RainbowCalibrationOrientation): Int {
        return EnumConverter.toDjiCalibrationOrientation(calibrationOrientation).value()
    }

    /**
     * Without a flight controller the reboot is skipped and the callback is never called.
     */
    fun reboot(callback: CommandCallback?) {
        FlightControllerHelper.getFlightController()
            ?.reboot { djiError: DJIError? ->
                callback?.onResult(
                    ErrorMapper.convertError(djiError)
                )
            }
    }

    fun clearImuStateCallback() {
        FlightControllerHelper.getFlightController()?.setIMUStateCallback(null)
    }

    /**
     * Orientation lists become sets, so repeated orientations collapse; the conversion still runs
     * when calibrationCallback is null, but nothing is delivered.
     */
    fun setImuStateCallback(calibrationCallback: BatteryCallback?) {
        FlightControllerHelper.getFlightController()
            ?.setIMUStateCallback { mcs: IMUState ->
                val calibrated = HashSet<RainbowCalibrationOrientation>()
                val toCalibrate = HashSet<RainbowCalibrationOrientation>()
                for (o in mcs.multipleOrientationCalibrationHint.orientationsCalibrated) {
                    calibrated.add(EnumConverter.toRainbowCalibrationOrientation(o))
                }
                for (o in mcs.multipleOrientationCalibrationHint.orientationsToCalibrate) {
                    toCalibrate.add(EnumConverter.toRainbowCalibrationOrientation(o))
                }
                // A missing hint state or gyroscope state maps to UNKNOWN instead of failing.
                val orientationCalibrationState =
                    mcs.multipleOrientationCalibrationHint.state
                        ?: OrientationCalibrationState.UNKNOWN
                val orientationState =
                    EnumConverter.toRainbowOrientationCalibrationState(orientationCalibrationState)
                val orientationStatus =
                    OrientationCalibrationStatus(
                        calibrated,
                        toCalibrate,
                        orientationState
                    )
                if (calibrationCallback != null) {
                    val sensorState =
                        EnumConverter.toRainbowSensorState(mcs.gyroscopeState ?: SensorState.UNKNOWN)
                    calibrationCallback.onUpdate(
                        CalibrationState(
                            orientationStatus,
                            sensorState,
                            mcs.calibrationProgress
                        )
                    )
                }
            }
    }

    fun startCalibration(callback: CommandCallback?) {
        // Errors from the lookup reach the callback through this lambda; a null result skips
        // startIMUCalibration below.
        val flightController = FlightControllerHelper
            .getFlightControllerOrReport { error: ErrorInfo ->
                if (callback != null) {
                    callback.onResult(error)
                }
            }

        flightController?.startIMUCalibration { djiError: DJIError? ->
            if (callback != null) {
                callback.onResult(ErrorMapper.convertError(djiError))
            }
        }
    }
}
