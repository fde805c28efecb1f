/*
 * Wraps one HiAnalytics instance for event reporting: init creates it and sets a user id,
 * trackEvent turns a parameter map into a Bundle, and reportUserProperties pushes fixed profile
 * fields. init must run before any other call, because every method reads the lateinit instance,
 * which throws until it is assigned.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.huawei.hms.analytics.HiAnalytics
import com.huawei.hms.analytics.HiAnalyticsInstance
import mobi.selrorex.drone.util.IMEIUtils

object AnalyticsTracker {
    lateinit var instance: HiAnalyticsInstance

    fun init(context: Context) {
        instance = HiAnalytics.getInstance(context)
        // The user id is set only when this value is non-empty; otherwise events are sent without
        // one.
        val analyticsKey = IMEIUtils.getPhoneIMEI()
        if (!TextUtils.isEmpty(analyticsKey)) {
            instance.setUserId(analyticsKey)
        }
    }

    fun trackEvent(name: String, map: Map<String, Any?>?) {
        val bundle = Bundle()
        if (map != null && !map.isEmpty()) {
            for (key in map.keys) {
                // A null value becomes the string "null" here, so only empty strings are skipped;
                // for example, {"a": null} sends a="null".
                val value = map[key].toString()
                if (!TextUtils.isEmpty(value)) {
                    // Spaces are stripped from parameter and event names
                    bundle.putString(key.replace(" ", ""), value)
                }
            }
        }
        instance.onEvent(name.replace(" ", ""), bundle)
    }

    fun reportUserProperties(userProperty: UserProperty) {
        instance?.setUserProfile("subscription", userProperty.isSubscription.toString())
        instance?.setUserProfile("aircraftModel", userProperty.aircraftModel)
        instance?.setUserProfile("flyCount", userProperty.flyCount.toString())
        instance?.setUserProfile("connectCount", userProperty.connectCount.toString())
        instance?.setUserProfile("loginCount", userProperty.loginCount.toString())
        instance?.setUserProfile("registerState", userProperty.registerState.toString())
        instance?.setUserProfile("otherApp", userProperty.otherApp)
        instance?.setUserProfile("DJIAccount", userProperty.DJIAccount)
    }
}
