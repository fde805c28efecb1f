/*
 * Sends analytics to the Amplitude SDK through its shared instance. init sets up that instance
 * with the API key from resources, turns on foreground tracking and uses the phone IMEI as the
 * user id when one is available, so it should run before anything else is sent. Each
 * setUserProperties overload builds a single Identify and passes it to the private identify
 * method. logEvent turns an optional property map into a JSONObject. Every public path checks
 * needLog first.
 */
package mobi.selrorex.drone.amplitude

import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.amplitude.api.Amplitude
import com.amplitude.api.Identify
import mobi.selrorex.drone.HelperApp
import mobi.selrorex.drone.R
import mobi.selrorex.drone.data.IEvent
import mobi.selrorex.drone.util.IMEIUtils
import org.json.JSONArray
import org.json.JSONObject

object AmplitudeManager : IEvent {

    /**
     * The user id is set only when getPhoneIMEI returns a non-empty value; TextUtils.isEmpty
     * treats null and "" alike, so in either case Amplitude keeps whatever user id it already has.
     */
    override fun init(context: Context) {
        Amplitude.getInstance().initialize(context, context.getString(R.string.amplititude_key))
            .enableForegroundTracking(HelperApp.getApplication() as Application)
        val phoneIMEI = IMEIUtils.getPhoneIMEI()
        if (!TextUtils.isEmpty(phoneIMEI)) {
            Amplitude.getInstance().setUserId(phoneIMEI)
        }
    }

    //region user properties

    fun setUserProperties(property: String, value: String) {
        if (!needLog()) {
            return
        }
        // One Identify per call means one identify request per property for the single-value
        // overloads.
        val identify = Identify()
        identify.set(property, value)
        identify(identify)
    }

    fun setUserProperties(property: String, value: Boolean) {
        if (!needLog()) {
            return
        }
        val identify = Identify()
        identify.set(property, value)
        identify(identify)
    }

    fun setUserProperties(property: String, value: Int) {
        if (!needLog()) {
            return
        }
        val identify = Identify()
        identify.set(property, value)
        identify(identify)
    }

    fun setUserProperties(propertyMap: Map<String, String>) {
        if (!needLog()) {
            return
        }
        val identify = Identify()
        // All entries go into one Identify and one request; an empty map still sends an Identify
        // with nothing set.
        for (item in propertyMap.entries) {
            identify.set(item.key, item.value)
        }
        identify(identify)
    }

    fun setUserProperties(userProperty: UserProperty) {
        if (!needLog()) {
            return
        }
        // The eight fixed keys are set in a different order from the UserProperty constructor,
        // which does not matter because each set is keyed by name.
        val identify = Identify()
        identify.set(USER_PROPERTY_SUBSCRIPTION, userProperty.isSubscription)
        identify.set(USER_PROPERTY_AIRCRAFT_MODEL, userProperty.aircraftModel)
        identify.set(USER_PROPERTY_FLY_COUNT, userProperty.flyCount)
        identify.set(USER_PROPERTY_CONNECT_COUNT, userProperty.connectCount)
        identify.set(USER_PROPERTY_LOGIN_COUNT, userProperty.loginCount)
        identify.set(USER_PROPERTY_REGISTER_STATE, userProperty.registerState)
        identify.set(USER_PROPERTY_OTHER_APP, userProperty.otherApp)
        identify.set(USER_PROPERTY_DJI_ACCOUNT, userProperty.DJIAccount)
        identify(identify)
    }

    fun setUserProperties(property: String, valueList: List<String>) {
        if (!needLog()) {
            return
        }
        val identify = Identify()
        val array = JSONArray()
        // map is used only to walk the list, so ["a", "b"] becomes a JSONArray ["a","b"]; an empty
        // list stores an empty array.
        valueList.map { array.put(it) }
        identify.set(property, array)
        identify(identify)
    }

    private fun identify(identify: Identify) {
        // Checked again here, so the guard also covers callers that skip their own check.
        if (!needLog()) {
            return
        }
        Amplitude.getInstance().identify(identify)
    }
    //endregion

    //region event

    override fun logEvent(eventName: String, event: MutableMap<String, Any>?) {
        if (!needLog()) {
            return
        }
        // A null map logs the bare event name, while an empty map logs it with an empty
        // JSONObject.
        if (event == null) {
            Amplitude.getInstance().logEvent(eventName)
        } else {
            val eventJson = JSONObject()
            for (item in event.entries) {
                // Kotlin lists are copied into a JSONArray element by element, and every other
                // value goes in unchanged; for example {"Picture count": 3, "Switch path":
                // ["a","b"]} becomes a JSON object holding a number and an array.
                if (item.value is List<*>) {
                    val arrayJson = JSONArray()
                    for (i in item.value as List<*>) {
                        arrayJson.put(i)
                    }
                    eventJson.put(item.key, arrayJson)
                } else {
                    eventJson.put(item.key, item.value)
                }
            }
            Amplitude.getInstance().logEvent(eventName, eventJson)
        }
    }

    //endregion
    fun needLog(): Boolean {
        // Returns a constant true, so none of the early returns above are taken.
        return true
    }

    override fun unInit() {
    }
}
