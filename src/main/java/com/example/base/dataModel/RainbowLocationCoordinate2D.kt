package com.example.base.dataModel

/** A latitude/longitude pair in degrees, as the flight controller and simulator report it. */
class RainbowLocationCoordinate2D(val latitude: Double, val longitude: Double)
