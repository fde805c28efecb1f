package com.example.base.dataModel

/** The aircraft's position in degrees, with its altitude in metres above the take-off point. */
class RainbowLocationCoordinate3D(val latitude: Double, val longitude: Double, val altitude: Float)
