/*
 * Holds a snapshot of user attributes read from shared preferences, which
 * AmplitudeManager.setUserProperties(UserProperty) sends as one Identify.
 */
package mobi.selrorex.drone.amplitude

import mobi.selrorex.drone.HelperApp
import mobi.selrorex.drone.event.base.AppInfo
import mobi.selrorex.drone.util.SharedPreUtil

data class UserProperty(
    var isSubscription: Boolean,    //是否有订阅
    var aircraftModel: String,      //飞机型号
    var flyCount: Int,              //飞行次数
    var connectCount: Int,          //连接飞机的次数
    var registerState: Boolean,     //注册sdk
    var loginCount: Int,            //登录DJI account的次数
    var otherApp: String,
    var DJIAccount:String           //DJI账号
) {
    companion object {

        /**
         * Each preference read has a default, so a fresh install yields no subscription, model
         * "None", counts of 0 and an empty account.
         */
        fun create(): UserProperty {
            val hasSub = SharedPreUtil.getBoolean("has_sub_rainbow", false)
            val aircraftModel = SharedPreUtil.getString("product_name", "None")
            val flyCount = SharedPreUtil.getInt("fly_count", 0)
            val connectCount = SharedPreUtil.getInt("connect_count", 0)
            val loginCount = SharedPreUtil.getInt("login_count", 0)
            val djiAccount = SharedPreUtil.getString("DJI_account", "")
            SharedPreUtil.getString("sub_order_id", "")
            val otherApp = AppInfo.getOtherApp(HelperApp.getApplication())
            // registerState is always passed as false here, whatever is stored.
            return UserProperty(hasSub, aircraftModel, flyCount, connectCount, false, loginCount, otherApp, djiAccount)
        }
    }
}
