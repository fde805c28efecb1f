package com.example.base.dataModel

/**
 * The follow me heading gives the user the option to choose their heading toward the target aircraft
 * @constructor Follow me heading
 * @property TOWARD_FOLLOW_POSITION The aircraft will always have its heading as "Toward Follow Position".
 * @property CONTROLLED_BY_REMOTE_CONTROLLER The aircraft heading will be controlled by RC,
but will always have the same "looking away" effect as "Toward Follow Position".
 */
enum class RainbowFollowMeHeading {
    /**
     * There is no UNKNOWN constant, so every heading must resolve to one of these two values.
     */
    TOWARD_FOLLOW_POSITION,
    CONTROLLED_BY_REMOTE_CONTROLLER
}
