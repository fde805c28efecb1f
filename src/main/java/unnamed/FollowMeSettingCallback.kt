package unnamed

import com.example.base.dataModel.RainbowFollowMeHeading
import mobi.selrorex.drone.ui.home.BaseMode.UpdateGoHomeType

/** What the follow-me settings view reports when it closes; heights are in metres. */
interface FollowMeSettingCallback {
    fun onAltitudeChanged(altitude: Int)

    fun onSubjectHeightChanged(subjectHeight: Int)

    fun onHeadingChanged(heading: RainbowFollowMeHeading)

    fun onRcEnableChanged(enable: Boolean)

    fun onUpdateGoHomePositionChanged(update: Boolean)

    fun onUpdateGoHomeTypeChanged(type: UpdateGoHomeType)
}
