/*
 * Camera exposure values, all held as strings except ISO.
 */
package com.example.base.dataModel

class RainbowExposureSettings(
    var aperture: String,
    var shutterSpeed: String,
    var iso: Int,
    var exposureCompensation: String,
)
