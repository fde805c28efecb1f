/*
 * Lists the six heading options that RainbowHotPointMission's heading property takes.
 */
package com.example.base.dataModel

enum class RainbowHotpointHeading {
    ALONG_CIRCLE_LOOKING_FORWARDS,
    TOWARDS_HOT_POINT,
    AWAY_FROM_HOT_POINT,
    CONTROLLED_BY_REMOTE_CONTROLLER,
    USING_INITIAL_HEADING,
    ALONG_CIRCLE_LOOKING_BACKWARDS
}
