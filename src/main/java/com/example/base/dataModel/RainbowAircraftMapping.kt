/*
 * Pairs a stick-mapping style with the mapping for each axis of the left and right sticks.
 */
package com.example.base.dataModel

class RainbowAircraftMapping(
    var aircraftMappingStyle: RainbowAircraftMappingStyle,
    var leftVertical: RainbowAircraftStickMapping,
    var leftHorizontal: RainbowAircraftStickMapping,
    var rightVertical: RainbowAircraftStickMapping,
    var rightHorizontal: RainbowAircraftStickMapping,
)
