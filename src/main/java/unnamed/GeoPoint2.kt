package unnamed

/** A home or simulator point in degrees, as the flight controller takes and reports it. */
class GeoPoint2(var latitude: Double, var longitude: Double)
