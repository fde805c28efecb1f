/*
 * Sends a "Rate" event whose "rate_star" parameter is the float star rating passed in.
 */
package mobi.selrorex.drone.event

import mobi.selrorex.drone.event.base.EventMap
import mobi.selrorex.drone.util.EventUtil

class RateEvent {
    companion object {
        fun log(rate: Float) {
            val event = EventMap().addParameter("rate_star", rate)
            EventUtil.logEvent("Rate", event)
        }
    }
}
