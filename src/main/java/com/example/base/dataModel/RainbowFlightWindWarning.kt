/*
 * Lists wind warning levels zero through two, plus an unknown value.
 */
package com.example.base.dataModel

enum class RainbowFlightWindWarning {
    LEVEL_0,
    LEVEL_1,
    LEVEL_2,
    UNKNOWN
}
