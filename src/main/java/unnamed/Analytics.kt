/*
 * Forwards app analytics to four trackers: init sets all of them up with one Context, logEvent
 * reaches AnalyticsReporter and AnalyticsTracker, and trackEvent reaches Tracker and EventTracker,
 * so each event method covers a different pair.
 */
package unnamed

import android.content.Context

object Analytics {
    fun init(context: Context) {
        AnalyticsReporter.initialize(context)
        Tracker.getInstance().init(context)
        EventTracker.initialize(context)
        AnalyticsTracker.init(context)
    }

    @JvmStatic
    fun logEvent(eventName: String) {
        logEvent(eventName, null)
    }

    fun logEvent(eventName: String, map: Map<String, Any?>?) {
        AnalyticsReporter.trackEvent(eventName, map)
        AnalyticsTracker.trackEvent(eventName, map)
    }

    fun trackEvent(eventName: String, event: MutableMap<String, Any>) {
        Tracker.getInstance().track(eventName, event)
        EventTracker.trackEvent(eventName, event)
    }
}
