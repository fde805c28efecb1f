/*
 * Logs in-app purchase events: a start event carrying its origin, and a success event carrying its
 * location that also sets the boolean "subscription" property to true.
 */
package unnamed

import mobi.selrorex.drone.event.base.EventMap

abstract class InAppBuyLog {
    companion object {
        fun logInAppBuyStart(start: String) {
            Analytics.trackEvent("InAppBuy", EventMap().addParameter("start", start))
        }

        fun logInAppBuySuccess(where: String) {
            Analytics.trackEvent("InAppBuySuccess", EventMap().addParameter("where", where))
            AnalyticsReporter.setBooleanProperty("subscription", true)
        }
    }
}
