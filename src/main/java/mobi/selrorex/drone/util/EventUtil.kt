/*
 * Sends each analytics call to several back ends. logEvent goes to Fabric and UMeng, and
 * logAtEvent goes to Amplitude and HWEvent. init starts all four, while unInit stops all but
 * HWEvent.
 */
package mobi.selrorex.drone.util

import android.content.Context
import mobi.selrorex.drone.amplitude.AmplitudeManager
import mobi.selrorex.drone.event.base.FabricEvent
import mobi.selrorex.drone.hwana.HWEvent
import mobi.selrorex.drone.umeng.UMengEvent

object EventUtil {

    fun init(context: Context) {
        AmplitudeManager.init(context)
        FabricEvent.getInstance().init(context)
        UMengEvent.init(context)
        HWEvent.init(context)
    }

    fun logEvent(eventName: String, event: MutableMap<String, Any>) {
        // Fabric runs before UMengEvent, which may remove "event_name" from this same map, so
        // Fabric still sees that entry.
        FabricEvent.getInstance().logEvent(eventName, event)
        UMengEvent.logEvent(eventName, event)
    }

    fun logAtEvent(eventName: String, event: MutableMap<String, Any>?) {
        AmplitudeManager.logEvent(eventName, event)
        HWEvent.logEvent(eventName, event)
    }

    fun unInit() {
        AmplitudeManager.unInit()
        FabricEvent.getInstance().unInit()
        UMengEvent.unInit()
    }
}
