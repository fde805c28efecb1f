/*
 * Interval photo settings: how many shots to take, and the seconds between captures.
 */
package com.example.base.dataModel

class RainbowPhotoTimeIntervalSettings(var captureCount: Int, var timeIntervalInSeconds: Int)
