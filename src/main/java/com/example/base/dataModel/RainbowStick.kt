/*
 * Control stick position as horizontal and vertical integer values.
 */
package com.example.base.dataModel

class RainbowStick(var horizontalPosition: Int, var verticalPosition: Int)
