/*
 * Holds a battery's remaining charge percentage and its voltage as integers.
 */
package com.example.base.dataModel

class RainbowAircraftBatteryState(
    var chargeRemainingInPercent: Int,
    var voltage: Int,
)
