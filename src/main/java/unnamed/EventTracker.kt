package unnamed

import android.content.Context
import android.text.TextUtils

object EventTracker {
    fun initialize(context: Context) {
    }

    fun trackEvent(name: String, params: MutableMap<String, Any>?) {
        val processedParams = HashMap<String, String>()

        // Mutates the caller's map by removing "event_name". Rewriting values of existing keys
        // while iterating the key set does not change that set.
        if (params != null && params.isNotEmpty() && params.containsKey("event_name")) {
            val originalEventName = params["event_name"] as String
            params.remove("event_name")

            val iterator = params.keys.iterator()
            while (iterator.hasNext()) {
                val key = iterator.next()
                val value = params[key] as String
                if (!TextUtils.isEmpty(value)) {
                    params[key] = value
                }
            }
        }
    }
}
