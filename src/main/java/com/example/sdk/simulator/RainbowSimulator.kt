/*
 * Starts and stops the flight controller's simulator and reports results through an optional
 * completion callback. The simulator is looked up from RainbowFlightController on every call.
 * getSimulator reports a "Simulator is null" error through the callback and returns null, so the
 * chained ?.start or ?.stop call is skipped and the caller receives exactly that one error.
 * startSimulator chooses its start coordinate from a requested location, then the device's last
 * best location, then a fixed fallback, skipping any candidate with a NaN latitude or longitude.
 */
package com.example.sdk.simulator

import android.location.Location

import com.example.base.dataModel.RainbowError
import com.example.base.dataModel.RainbowLocationCoordinate2D
import com.example.base.listener.RainbowCompletionCallback
import com.example.sdk.ObjectConvertUtils
import com.example.sdk.flightController.RainbowFlightController

import dji.common.flightcontroller.simulator.InitializationData
import dji.common.model.LocationCoordinate2D
import dji.common.util.LocationUtils
import dji.sdk.flightcontroller.Simulator

object RainbowSimulator {

    private fun isNaN(location: RainbowLocationCoordinate2D) = location.latitude.isNaN() || location.longitude.isNaN()

    /**
     * Silent lookup used only by isSimulatorActive; unlike getSimulator, it reports no error when
     * the simulator is missing.
     */
    private val rainbowSimulator get() = RainbowFlightController.getFlightController()?.simulator


    /**
     * Reuses the coordinate check by copying the latitude and longitude into a
     * RainbowLocationCoordinate2D.
     */
    private fun isNaN(location: Location) = isNaN(
        RainbowLocationCoordinate2D(
            location.latitude,
            location.longitude
        )
    )

    /**
     * Fixed error object handed to callbacks when no simulator is reachable.
     */
    private fun nullRainbowError() = RainbowError("0", "Simulator is null")

    private fun getSimulator(callback: (RainbowError) -> Unit): Simulator? {
        return RainbowFlightController.getFlightController()?.simulator ?: run {
            callback.invoke(
                nullRainbowError()
            )
            null
        }
    }

    fun isSimulatorActive() = rainbowSimulator?.isSimulatorActive ?: false

    fun startSimulator(
        locationCoordinate2D: RainbowLocationCoordinate2D?,
        callbacks: RainbowCompletionCallback?,
    ) {

        val currentLocation = LocationUtils.getLastBestLocation()

        // Example: a requested coordinate with latitude NaN is skipped, so a valid last-known
        // device location is used instead; if that is null or NaN too, the fixed coordinate below
        // applies.
        val finalLocation = when {
            locationCoordinate2D != null && !this.isNaN(locationCoordinate2D) -> LocationCoordinate2D(
                locationCoordinate2D.latitude,
                locationCoordinate2D.longitude
            )

            currentLocation != null && !this.isNaN(currentLocation) -> LocationCoordinate2D(
                currentLocation.latitude,
                currentLocation.longitude
            )

            else -> LocationCoordinate2D(22.2819, 113.514211)
        }

        this.getSimulator {
            callbacks?.onResult(
                rainbowError = it
            )
        }?.start(
            InitializationData.createInstance(
                finalLocation,
                10,
                10,
            )
        ) { djiError ->
            callbacks?.onResult(
                rainbowError = ObjectConvertUtils.rainbowError(djiError)
            )
        }
    }

    fun stopSimulator(callbacks: RainbowCompletionCallback?) {

        this.getSimulator {
            callbacks?.onResult(
                rainbowError = it
            )
        }?.stop {
            // Like start, the stop result reaches the callback only after the SDK completes.
            callbacks?.onResult(
                rainbowError = ObjectConvertUtils.rainbowError(it)
            )
        }

    }
}
