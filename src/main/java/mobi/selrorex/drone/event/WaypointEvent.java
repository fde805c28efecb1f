/*
 * Sends one "waypoint" event with the aircraft name from DataReceiver and the caller's action, for
 * which EventSet.Waypoint supplies strings such as "add_waypoint", "save" or "clear".
 */
package mobi.selrorex.drone.event;

import mobi.selrorex.drone.data.receiver.DataReceiver;
import mobi.selrorex.drone.event.base.EventMap;
import mobi.selrorex.drone.event.base.EventSet;
import mobi.selrorex.drone.util.EventUtil;

public class WaypointEvent {
    public static void log(String action) {
        String product = DataReceiver.getInstance().getAircraftName();
        EventMap eventMap = new EventMap();
        eventMap.addParameter(EventSet.Common.PRODUCT, product)
                .addParameter(EventSet.Waypoint.ACTION, action);
        EventUtil.INSTANCE.logEvent(EventSet.Waypoint.EVENT_NAME, eventMap);
    }
}
