/*
 * Holds RC_MAX, the stick reading that updateFly divides by, and the per-gear and TRIP limits that
 * it multiplies the shaped result by.
 */
@file:JvmName("RemoteControlManagerKt")

package mobi.selrorex.drone.ui.home.waypoint

const val MAX_SPEED = 12.0f

const val RC_MAX = 660

const val MAX_NORMAL_SPEED = 7.0f

const val MAX_SPORT_HEADING = 40

const val MAX_NORMAL_HEADING = 25

const val MAX_LOW_HEADING = 15

const val ALITITUDE_NORMAL_SPEED = 4

const val ALITITUDE_LOW_SPEED = 1

const val ALITITUDE_SPORT_SPEED = 4

const val TRIP_MAX_YAW = 15

const val TRIP_MAX_SPEED = 1.0f

const val TRIP_MAX_THROTTLE = 1

const val MAX_LOW_SPEED = 3.5f
