/*
 * Empty open base class that the photo, video and take-off actions extend.
 */
package com.example.base.dataModel

open class RainbowMissionAction
