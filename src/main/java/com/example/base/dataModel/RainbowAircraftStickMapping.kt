/*
 * Ties one stick axis to a flight control, with an optional reversal.
 */
package com.example.base.dataModel

class RainbowAircraftStickMapping(
    var mappingTarget: RainbowAircraftStickMappingTarget, var isReversed: Boolean
)
