/*
 * Holds one snapshot of the aircraft's state as plain mutable properties: position, home point,
 * speeds on three axes, attitude, GPS and signal readings, battery, flight mode and timing. It has
 * no logic, so any consistency between fields depends on the code that fills it.
 */
package unnamed

import com.example.base.dataModel.RainbowFlightMode
import com.example.base.dataModel.RainbowFlightWindWarning
import com.example.base.dataModel.RainbowGPSSignalLevel
import com.example.base.dataModel.RainbowSmartRTHState

class AircraftStatus(
    var aircraftLocation: AircraftLocation,
    var homeLocation: GeoPoint2,
    var speedX: Float,
    var speedY: Float,
    var speedZ: Float,
    var isAirborne: Boolean,
    var satelliteCount: Int,
    var signalStrength: Int,
    var attitude: AircraftAttitude,
    var gpsSignalLevel: RainbowGPSSignalLevel,
    var flightWindWarning: RainbowFlightWindWarning,
    var isInitialized: Boolean,
    var altitude: Float,
    var batteryPercent: Int,
    var flightMode: RainbowFlightMode,
    var statusCode: Int,
    var aircraftSn: String?,
    var smartRthState: RainbowSmartRTHState,
    var flightTime: Int,
)
