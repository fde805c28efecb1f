package unnamed

/**
 * Aircraft name with its latitude, longitude and altitude.
 */
class AircraftInfo(
    var aircraftName: String,
    var latitude: Double,
    var longitude: Double,
    var altitude: Double
)
