/*
 * Declares event-logging setup, teardown and named event reporting.
 */
package mobi.selrorex.drone.data

import android.content.Context

interface IEvent {
    fun init(context: Context)
    fun unInit()

    fun logEvent(eventName: String, event: MutableMap<String, Any>?)

}
