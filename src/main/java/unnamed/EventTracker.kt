package unnamed

import android.content.Context
import android.text.TextUtils

object EventTracker {
    fun initialize(context: Context) {
    }

    fun trackEvent(name: String, params: MutableMap<String, Any>?) {
        val processedParams = HashMap<String, String>()

        // Mutates the caller's map by removing "event_name". Non-empty values of the remaining keys
        // are copied into processedParams as strings.
        if (params != null && params.isNotEmpty() && params.containsKey("event_name")) {
            val originalEventName = params["event_name"] as String
            params.remove("event_name")

            val iterator = params.keys.iterator()
            while (iterator.hasNext()) {
                val key = iterator.next()
                val value = params[key]?.toString() ?: ""
                if (!TextUtils.isEmpty(value)) {
                    processedParams[key] = value
                }
            }
        }
    }
}
