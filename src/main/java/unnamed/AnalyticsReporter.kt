/*
 * Reports analytics through the shared Amplitude instance. initialize configures it with a key
 * from string resources, enables foreground tracking on the application context and sets the user
 * id from IMEIUtils when that is non-empty. trackEvent logs named events with an optional property
 * map turned into JSON, while the user-property methods each build one Identify and hand it to
 * sendEvent. Every public tracking method and sendEvent check isEnabled, which returns true, so
 * nothing is skipped.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.text.TextUtils
import cn.rainbow.drone.R
import com.amplitude.api.Amplitude
import com.amplitude.api.Identify
import mobi.selrorex.drone.HelperApp
import mobi.selrorex.drone.util.IMEIUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * @Description 事件分析参数
 */
internal object AnalyticsReporter {
    fun initialize(context: Context) {
        Amplitude.getInstance().initialize(context, context.getString(R.string.amplititude_key))
            .enableForegroundTracking(HelperApp.getAppContext() as Application)

        val userIdKey = IMEIUtils.getPhoneIMEI()
        // An empty or null identifier leaves the user id unset.
        if (!TextUtils.isEmpty(userIdKey)) {
            Amplitude.getInstance().setUserId(userIdKey)
        }
    }

    fun trackEvent(eventName: String, arguments: Map<String, Any?>?) {
        if (!isEnabled()) return

        // A null map logs the bare event; an empty map instead logs it with an empty JSON object.
        if (arguments == null) {
            Amplitude.getInstance().logEvent(eventName)
            return
        }

        val jsonObject = JSONObject()
        for ((key, value) in arguments) {
            // List values are copied item by item into a JSONArray, so listOf(1, 2) is sent as
            // [1,2]; other values go in as they are.
            if (value is List<*>) {
                val array = JSONArray()
                for (item in value) {
                    array.put(item)
                }
                jsonObject.put(key, array)
            } else {
                jsonObject.put(key, value)
            }
        }
        Amplitude.getInstance().logEvent(eventName, jsonObject)
    }

    fun trackUserProperties(userProperty: UserProperty) {
        if (!isEnabled()) return

        val event = Identify().apply {
            set("subscription", userProperty.isSubscription)
            set("aircraftModel", userProperty.aircraftModel)
            set("flyCount", userProperty.flyCount)
            set("connectCount", userProperty.connectCount)
            set("loginCount", userProperty.loginCount)
            set("registerState", userProperty.registerState)
            set("otherApp", userProperty.otherApp)
            set("DJIAccount", userProperty.DJIAccount)
        }
        sendEvent(event)
    }

    fun setIntProperty(property: String, value: Int) {
        if (!isEnabled()) return

        val event = Identify().apply {
            set(property, value)
        }
        sendEvent(event)
    }

    fun setBooleanProperty(property: String, value: Boolean) {
        if (!isEnabled()) return

        val event = Identify().apply {
            set(property, value)
        }
        sendEvent(event)
    }

    private fun sendEvent(event: Identify) {
        if (!isEnabled()) return
        Amplitude.getInstance().identify(event)
    }

    private fun isEnabled(): Boolean {
        return true
    }
}
