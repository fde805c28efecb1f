/*
 * Remote controller battery charge in mAh and percent, plus a charging flag.
 */
package com.example.base.dataModel

class RainbowRemoteControllerBatteryState(
    var remainingChargeInmAh: Int,
    var remainingChargeInPercent: Int,
    var isCharging: Boolean
)
