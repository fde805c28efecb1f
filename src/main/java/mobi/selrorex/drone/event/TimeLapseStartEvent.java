/*
 * Sends one "time_lapse" event whose only parameter is the caller's action under the "action" key;
 * EventSet.TimeLapse defines "start" and "stop".
 */
package mobi.selrorex.drone.event;

import mobi.selrorex.drone.event.base.EventMap;
import mobi.selrorex.drone.event.base.EventSet;
import mobi.selrorex.drone.util.EventUtil;

public class TimeLapseStartEvent {
    public static void log(String action) {
        EventMap map = new EventMap();
        map.addParameter(EventSet.TimeLapse.ACTION, action);
        EventUtil.INSTANCE.logEvent(EventSet.TimeLapse.EVENT_NAME, map);
    }
}
