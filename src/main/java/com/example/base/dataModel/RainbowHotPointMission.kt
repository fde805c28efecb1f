/*
 * Groups the settings of a hot point mission: centre point, altitude, radius, angular velocity,
 * clockwise flag, start point and heading.
 */
package com.example.base.dataModel

class RainbowHotPointMission(
    var hotPoint: RainbowLocationCoordinate2D,
    var altitude: Double,
    var radius: Double,
    var angularVelocity: Float,
    var isClockwise: Boolean,
    var startPoint: RainbowHotpointStartPoint,
    var heading : RainbowHotpointHeading
) {
}
