/*
 * Groups a follow-me heading choice with latitude, longitude and altitude values.
 */
package com.example.base.dataModel

class RainbowFollowMeMission(
    var heading: RainbowFollowMeHeading,
    var latitude: Double,
    var longitude: Double,
    var altitude: Float
) {
}
