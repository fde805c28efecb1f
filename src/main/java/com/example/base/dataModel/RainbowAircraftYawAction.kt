/*
 * Mission action holding a yaw angle and whether that angle is absolute.
 */
package com.example.base.dataModel

class RainbowAircraftYawAction(
    var yawAngle: Float, var isAbsolute: Boolean
) : RainbowMissionAction()
