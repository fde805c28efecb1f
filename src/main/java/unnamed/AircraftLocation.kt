package unnamed

/** The aircraft's position from the flight controller state; altitude in metres above take-off. */
class AircraftLocation(var latitude: Double, var longitude: Double, var altitude: Float)
