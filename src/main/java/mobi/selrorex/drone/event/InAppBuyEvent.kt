/*
 * Logs in-app purchase analytics: one event when a purchase flow starts, tagged with its entry
 * point, and one on success that also marks the user as subscribed.
 */
package mobi.selrorex.drone.event

import mobi.selrorex.drone.amplitude.AmplitudeManager
import mobi.selrorex.drone.event.base.EventMap
import mobi.selrorex.drone.util.EventUtil

class InAppBuyEvent {
    companion object{

        fun log(start: String) {
            val event = EventMap()
                .addParameter("start", start)
            EventUtil.logEvent("InAppBuy", event)
        }

        fun logSuccess(where: String) {
            val event = EventMap().addParameter("where", where)
            EventUtil.logEvent("InAppBuySuccess", event)

            //设置用户属性：已订阅
            AmplitudeManager.setUserProperties("subscription", true)
        }
    }
}
