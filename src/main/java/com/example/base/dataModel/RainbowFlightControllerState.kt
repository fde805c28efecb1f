/*
 * Holds a mutable snapshot of flight controller readings: aircraft and home positions, three
 * velocity components, attitude, GPS level, wind warning, flight mode and flying or going-home
 * flags.
 */
package com.example.base.dataModel

/**
 * Only flightModeString may be null; every other property needs a value when the object is built.
 */
class RainbowFlightControllerState(
    var aircraftLocation: RainbowLocationCoordinate3D,
    var homeLocation: RainbowLocationCoordinate2D,
    var velocityX: Float,
    var velocityY: Float,
    var velocityZ: Float,
    var isFlying: Boolean,
    var flightTimeInSeconds: Int,
    var goHomeHeight: Int,
    var attitude: RainbowFlightControllerAttitude,
    var gpsSignalLevel: RainbowGPSSignalLevel,
    var flightWindWarning: RainbowFlightWindWarning,
    var isGoingHome: Boolean,
    var ultrasonicHeightInMeters: Float,
    var satelliteCount: Int,
    var flightMode: RainbowFlightMode,
    var aircraftHeadDirection: Int,
    var flightModeString: String?
) {
}
