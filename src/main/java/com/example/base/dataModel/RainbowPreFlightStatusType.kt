/*
 * Four pre-flight status levels, from offline through good and warning to error.
 */
package com.example.base.dataModel

enum class RainbowPreFlightStatusType {
    OFFLINE,
    GOOD,
    WARNING,
    ERROR;
}
