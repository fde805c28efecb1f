/*
 * Forwards the flight-data upload flag to the FlightHub manager singleton; if getInstance returns
 * null, the flag is dropped without any report.
 */
package com.example.sdk.flightHub

import dji.sdk.flighthub.FlightHubManager

object RainbowFlightHubManager {

    private fun getFlightHubManager(): FlightHubManager?{
        return FlightHubManager.getInstance()
    }

    fun setUploadFlightDataEnabled(enabled:Boolean) {
        val hubManager: FlightHubManager? = getFlightHubManager()
        hubManager?.setUploadFlightDataEnabled(enabled)
    }
}
