/*
 * Forwards app analytics to the HiAnalytics SDK through IEvent. init must run first because it
 * creates the shared instance that every other call writes to. logEvent flattens a parameter map
 * into a Bundle of strings, and setUserProperties copies a UserProperty into named profile
 * entries.
 */
package mobi.selrorex.drone.hwana

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.huawei.hms.analytics.HiAnalytics
import com.huawei.hms.analytics.HiAnalyticsInstance
import mobi.selrorex.drone.amplitude.UserProperty
import mobi.selrorex.drone.data.IEvent
import mobi.selrorex.drone.util.IMEIUtils

object HWEvent : IEvent {

    /**
     * Unset until init runs, so a logEvent or setUserProperties call before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var instance: HiAnalyticsInstance

    override fun init(context: Context) {
        instance = HiAnalytics.getInstance(context)
        val imei = IMEIUtils.getPhoneIMEI()
        // The user id is set only when a non-empty IMEI string comes back.
        if (!TextUtils.isEmpty(imei)) {
            instance.setUserId(imei)
        }
        Log.e("hwevent", "init$instance")
    }

    override fun logEvent(name: String, event: MutableMap<String, Any>?) {
        val bundle = Bundle()
        if (event != null && event.isNotEmpty()) {
            val iterator = event.keys.iterator()
            while (iterator.hasNext()) {
                val key = iterator.next()
                // Each value is stored as text, so a null value becomes "null", which is non-empty
                // and kept.
                val value = event[key].toString()
                if(!TextUtils.isEmpty(value)){
                    // Spaces are stripped from keys, so "flight mode" becomes "flightmode", and
                    // the event name gets the same treatment at dispatch.
                    bundle.putString(key.replace(" ", ""), value)
                    Log.e("hwevent", "key:$key value:$value")
                }
            }
        }
        Log.e("hwevent", "onevent $bundle event $event name $name")
        instance.onEvent(name.replace(" ", ""), bundle)
    }

    override fun unInit() {
    }

    fun setUserProperties(userProperty: UserProperty) {
        // Booleans and counts are passed in their string forms, e.g. true becomes "true".
        instance.setUserProfile("subscription",userProperty.isSubscription.toString())
        instance.setUserProfile("aircraftModel",userProperty.aircraftModel)
        instance.setUserProfile("flyCount",userProperty.flyCount.toString())
        instance.setUserProfile("connectCount",userProperty.connectCount.toString())
        instance.setUserProfile("loginCount",userProperty.loginCount.toString())
        instance.setUserProfile("registerState",userProperty.registerState.toString())
        instance.setUserProfile("otherApp",userProperty.otherApp)
        instance.setUserProfile("DJIAccount",userProperty.DJIAccount)
        Log.e("hwevent",userProperty.aircraftModel)
    }
}
