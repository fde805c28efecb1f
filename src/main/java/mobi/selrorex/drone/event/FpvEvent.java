/*
 * Sends one "fpv" event through EventUtil with the aircraft name from DataReceiver and the
 * caller's action string, for which EventSet.Fpv defines "start" and "home".
 */
package mobi.selrorex.drone.event;

import mobi.selrorex.drone.data.receiver.DataReceiver;
import mobi.selrorex.drone.event.base.EventMap;
import mobi.selrorex.drone.event.base.EventSet;
import mobi.selrorex.drone.util.EventUtil;

public class FpvEvent {
    public static void log(String action) {
        String product = DataReceiver.getInstance().getAircraftName();
        EventMap eventMap = new EventMap();
        eventMap.addParameter(EventSet.Common.PRODUCT, product)
                .addParameter(EventSet.Fpv.ACTION, action);
        EventUtil.INSTANCE.logEvent(EventSet.Fpv.EVENT_NAME, eventMap);
    }
}
