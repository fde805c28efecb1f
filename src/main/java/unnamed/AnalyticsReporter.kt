package unnamed

import android.app.Application
import android.content.Context
import android.text.TextUtils
import cn.rainbow.drone.R
import mobi.selrorex.drone.HelperApp
import org.json.JSONArray
import org.json.JSONObject

/**
 * @Description 事件分析参数
 */
internal object AnalyticsReporter {
    fun initialize(context: Context) {
        // The cast fails if the application context is not an Application.
        InstanceCache.getDefaultInstance().C(context, context.getString(R.string.amplititude_key))
            .u(HelperApp.getAppContext() as Application)

        val userIdKey = AnalyticsKeyProvider.instance.getKey()
        // The user id is set only when the key is non-empty.
        if (!TextUtils.isEmpty(userIdKey)) {
            InstanceCache.getDefaultInstance().g0(userIdKey)
        }
    }

    fun trackEvent(eventName: String, arguments: Map<String, Any?>?) {
        if (!isEnabled()) return

        // Null arguments send the bare event. An empty map sends an empty JSON object.
        if (arguments == null) {
            InstanceCache.getDefaultInstance().I(eventName)
            return
        }

        val jsonObject = JSONObject()
        for ((key, value) in arguments) {
            // List values become JSON arrays. Other values go in as they are, and a null value
            // leaves the key out, because JSONObject.put with null removes the mapping.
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
        InstanceCache.getDefaultInstance().J(eventName, jsonObject)
    }

    fun trackUserProperties(userProperty: UserProperty) {
        if (!isEnabled()) return

        val event = AnalyticsEvent().apply {
            setBoolean("subscription", userProperty.subscribed)
            setString("aircraftModel", userProperty.aircraftModel)
            setInt("flyCount", userProperty.flyCount)
            setInt("connectCount", userProperty.connectCount)
            setInt("loginCount", userProperty.loginCount)
            setBoolean("registerState", userProperty.registerState)
            setString("otherApp", userProperty.otherApp)
            setString("DJIAccount", userProperty.djiAccount)
        }
        sendEvent(event)
    }

    fun setIntProperty(property: String, value: Int) {
        if (!isEnabled()) return

        val event = AnalyticsEvent().apply {
            setInt(property, value)
        }
        sendEvent(event)
    }

    fun setBooleanProperty(property: String, value: Boolean) {
        if (!isEnabled()) return

        val event = AnalyticsEvent().apply {
            setBoolean(property, value)
        }
        sendEvent(event)
    }

    private fun sendEvent(event: AnalyticsEvent) {
        // Checked again here so every send path is gated by the same check.
        if (!isEnabled()) return
        InstanceCache.getDefaultInstance().z(event)
    }

    private fun isEnabled(): Boolean {
        return true
    }
}
