/*
 * Starts and stops the flight controller's simulator and reports results to an optional
 * CommandCallback. The start position comes from the given point, else the last best device
 * location, else a fixed coordinate. getSimulatorOrReport returns the simulator or, when the
 * flight controller or its simulator is missing, reports an ErrorInfo with code "0" and returns
 * null so the safe call skips start or stop. Otherwise the SDK completion error is mapped through
 * ErrorMapper and passed to the callback.
 */
package unnamed

import android.location.Location
import dji.common.error.DJIError
import dji.common.flightcontroller.simulator.InitializationData
import dji.common.model.LocationCoordinate2D
import dji.common.util.LocationUtils
import dji.sdk.flightcontroller.Simulator

object SimulatorController {
    @JvmField
    val instance: SimulatorController = this

    fun startSimulator(location: GeoPoint2?, callback: CommandCallback?) {
        val currentLocation = LocationUtils.getLastBestLocation()

        // Only NaN counts as invalid; for example a point of (NaN, 5.0) falls back to the device
        // location, while (0, 0) is used as given.
        val coordinate2D = if (location != null && !isInvalidCoordinate(location)) {
            LocationCoordinate2D(location.latitude, location.longitude)
        } else if (currentLocation != null && !isInvalidLocation(currentLocation)) {
            LocationCoordinate2D(currentLocation.latitude, currentLocation.longitude)
        } else {
            // Fixed fallback used when neither source gives a usable coordinate.
            LocationCoordinate2D(22.2819, 113.514211)
        }

        getSimulatorOrReport { error ->
            forwardStartResult(callback, error)
        }?.start(
            InitializationData.createInstance(coordinate2D, 10, 10)
        ) { djiError ->
            reportStartError(callback, djiError)
        }
    }

    fun stopSimulator(callback: CommandCallback?) {
        getSimulatorOrReport { error ->
            forwardStopResult(callback, error)
        }?.stop { djiError ->
            reportStopError(callback, djiError)
        }
    }

    /**
     * False when the flight controller or simulator is unavailable.
     */
    fun isSimulatorActive(): Boolean = getSimulator()?.isSimulatorActive ?: false

    private fun isInvalidCoordinate(location: GeoPoint2): Boolean =
        location.latitude.isNaN() || location.longitude.isNaN()

    private fun isInvalidLocation(location: Location): Boolean =
        isInvalidCoordinate(GeoPoint2(location.latitude, location.longitude))

    private fun getSimulatorOrReport(reportStatus: (ErrorInfo) -> Unit): Simulator? {
        val simulator = getSimulator()
        if (simulator == null) {
            reportStatus(createNoSimulatorError())
        }
        return simulator
    }

    private fun createNoSimulatorError(): ErrorInfo =
        ErrorInfo("0", "Simulator is null")

    private fun getSimulator(): Simulator? =
        FlightControllerHelper.getFlightController()?.simulator

    private fun forwardStartResult(callback: CommandCallback?, error: ErrorInfo) {
        callback?.onResult(error)
    }

    private fun reportStartError(callback: CommandCallback?, djiError: DJIError?) {
        callback?.onResult(ErrorMapper.instance.convertError(djiError))
    }

    private fun forwardStopResult(callback: CommandCallback?, error: ErrorInfo) {
        callback?.onResult(error)
    }

    private fun reportStopError(callback: CommandCallback?, djiError: DJIError?) {
        callback?.onResult(ErrorMapper.instance.convertError(djiError))
    }
}
