package mobi.selrorex.drone.ui.home.followme

import dji.common.mission.followme.FollowMeHeading

/**
 * Heading is passed as the SDK enum, not an array index.
 */
interface FollowMeSettingCallback {
    fun onHeightDestUpdate(heightDest: Float)

    fun onAltitudeUpdate(altitude: Float)

    fun onHeadingUpdate(headingMode: FollowMeHeading)

    // method to notify enable RC Mode
    fun onRCEnable(enable: Boolean)
}
