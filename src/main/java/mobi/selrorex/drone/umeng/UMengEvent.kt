/*
 * Implements IEvent with empty init and unInit. logEvent acts only on a map holding "event_name":
 * it takes that entry out of the caller's map and writes each remaining non-empty value back under
 * its key, and every such value must be a String or the cast throws.
 */
package mobi.selrorex.drone.umeng

import android.content.Context
import android.text.TextUtils
import mobi.selrorex.drone.data.IEvent

object UMengEvent : IEvent {

    override fun init(context: Context) {
    }

    override fun unInit() {
    }

    override fun logEvent(name: String, event: MutableMap<String, Any>?) {
        val events = HashMap<String, Any>()
        if (event != null) {
            if (event.isNotEmpty() && event.containsKey("event_name")) {
                val eventName = event["event_name"] as String
                event.remove("event_name")
                event.keys.forEach {
                    val value = event[it] as String
                    if (!TextUtils.isEmpty(value)) {
                        event[it] = value
                    }
                }
            }
        }
    }
}
