/*
 * Enumerates fail-safe responses to a lost connection: hover, land, return home, or UNKNOWN.
 */
package com.example.base.dataModel

enum class RainbowConnectionFailSafeBehavior {
    HOVER, LANDING, GO_HOME, UNKNOWN
}
