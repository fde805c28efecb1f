/*
 * Enumerates the fill light modes, including BEACON and UNKNOWN.
 */
package com.example.base.dataModel

enum class RainbowFillLightMode {
    AUTO, ON, OFF, BEACON, UNKNOWN
}
