/*
 * Immutable snapshot of a follow-me heading with latitude, longitude and accuracy.
 */
package unnamed

import com.example.base.dataModel.RainbowFollowMeHeading

class FollowMeData(
    val heading: RainbowFollowMeHeading,
    val latitude: Double,
    val longitude: Double,
    val accuracy: Float
)
