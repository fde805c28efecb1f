/*
 * Enumerates the named stick-mapping presets, plus CUSTOM and UNKNOWN.
 */
package com.example.base.dataModel

enum class RainbowAircraftMappingStyle {
    JP, USA, CH, CUSTOM, UNKNOWN
}
