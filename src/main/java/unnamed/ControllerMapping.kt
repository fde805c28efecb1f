/*
 * Mutable holder of an aircraft mapping style plus one StickMappingConfig for each axis of both
 * sticks.
 */
package unnamed

import com.example.base.dataModel.RainbowAircraftMappingStyle

class ControllerMapping(
    var aircraftMappingStyle: RainbowAircraftMappingStyle,
    var leftVertical: StickMappingConfig,
    var leftHorizontal: StickMappingConfig,
    var rightVertical: StickMappingConfig,
    var rightHorizontal: StickMappingConfig
)
