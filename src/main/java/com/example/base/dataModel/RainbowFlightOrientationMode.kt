/*
 * Lists the orientation modes: aircraft heading, course lock and home lock.
 */
package com.example.base.dataModel

enum class RainbowFlightOrientationMode {
    AIRCRAFT_HEADING,
    COURSE_LOCK,
    HOME_LOCK
}
