package unnamed

/** The aircraft's attitude in degrees, as the flight controller state reports it. */
class AircraftAttitude(val pitch: Double, val roll: Double, val yaw: Double)
