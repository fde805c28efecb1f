/*
 * Groups a waypoint mission's settings as mutable properties with no logic or validation.
 */
package unnamed

import com.example.base.dataModel.DroneInfo
import com.example.base.dataModel.RainbowWaypointMissionFinishedAction
import com.example.base.dataModel.RainbowWaypointMissionFlightPathMode
import com.example.base.dataModel.RainbowWaypointMissionHeadingMode

/**
 * waypoints is an untyped map, so callers must agree on its key and value types.
 */
class WaypointMissionConfig(
    var waypoints: Map<*, *>,
    var speed: Double,
    var maxSpeed: Float,
    var isSpeedFixed: Boolean,
    var finishedAction: RainbowWaypointMissionFinishedAction,
    var flightPathMode: RainbowWaypointMissionFlightPathMode,
    var headingMode: RainbowWaypointMissionHeadingMode,
    var gimbalPitch: Float,
    var altitude: Float,
    var droneInfo: DroneInfo,
    var yaw: Float,
    var isRepeat: Boolean
)
