/*
 * Sends a "Rate" analytics event that carries the chosen star value as rate_star.
 */
package unnamed

import mobi.selrorex.drone.event.base.EventMap

abstract class RatingEvents {
    companion object {
        fun sendRateEvent(starValue: Float) {
            val map = EventMap()
                .addParameter("rate_star", starValue)
            Analytics.trackEvent("Rate", map)
        }
    }
}
