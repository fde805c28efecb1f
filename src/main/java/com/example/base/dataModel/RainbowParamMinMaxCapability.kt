/*
 * Holds a parameter's minimum and maximum as Number, so Int or Float values both fit.
 */
package com.example.base.dataModel

class RainbowParamMinMaxCapability(var min: Number, var max: Number)
