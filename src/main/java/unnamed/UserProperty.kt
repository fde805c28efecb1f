/*
 * Gathers usage and account properties into one UserProperty. loadFromStorage reads most fields
 * from SettingsStore with defaults, takes flyCount from FlyTracker and otherApp from AppInfo, and
 * always sets registerState to false.
 */
package unnamed

import mobi.selrorex.drone.HelperApp
import mobi.selrorex.drone.event.base.AppInfo
import mobi.selrorex.drone.util.FlyTracker

data class UserProperty(
    var isSubscription: Boolean,
    var aircraftModel: String,
    var flyCount: Int,
    var connectCount: Int,
    var registerState: Boolean,
    var loginCount: Int,
    var otherApp: String,
    var DJIAccount: String,
) {

    companion object {

        fun loadFromStorage(): UserProperty {
            val isSubscription =
                SettingsStore.getBoolean(StringConstants.stringConstant030, false)

            val aircraftModel =
                SettingsStore.getString(StringConstants.stringConstant047, "None")

            val flyCount = FlyTracker.flyCount

            val connectCount =
                SettingsStore.getInt(StringConstants.stringConstant008, 0)

            val loginCount =
                SettingsStore.getInt(StringConstants.stringConstant036, 0)

            val djiAccount =
                SettingsStore.getString(StringConstants.stringConstant013, "")

            SettingsStore.getString(StringConstants.stringConstant060, "")

            // aircraftModel falls back to "None" when unset; this !!, and the one on djiAccount
            // below, throw if SettingsStore returns null despite the supplied default.
            val model = aircraftModel!!

            val otherApp =
                AppInfo.getOtherApp(HelperApp.getAppContext())

            return UserProperty(
                isSubscription,
                model,
                flyCount,
                connectCount,
                false,
                loginCount,
                otherApp,
                djiAccount!!,
            )
        }
    }
}
