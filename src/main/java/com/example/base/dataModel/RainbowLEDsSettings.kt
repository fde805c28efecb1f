/*
 * Mutable on/off flags for the front and rear LEDs, the status indicator and the beacons.
 */
package com.example.base.dataModel

class RainbowLEDsSettings(
    var frontLEDsOn: Boolean,
    var rearLEDsOn: Boolean,
    var statusIndicatorOn: Boolean,
    var beaconsOn: Boolean
)
