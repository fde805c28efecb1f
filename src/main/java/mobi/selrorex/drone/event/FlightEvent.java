/*
 * Sends one "flight" event through EventUtil carrying the given mode string and the aircraft name.
 * The name is read from DataReceiver at call time, so it reflects whichever aircraft is current
 * then.
 */
package mobi.selrorex.drone.event;

import mobi.selrorex.drone.data.receiver.DataReceiver;
import mobi.selrorex.drone.event.base.EventMap;
import mobi.selrorex.drone.event.base.EventSet;
import mobi.selrorex.drone.util.EventUtil;

public class FlightEvent {
    public static void log(String flightMode) {
        String product = DataReceiver.getInstance().getAircraftName();
        EventMap eventMap = new EventMap();
        eventMap.addParameter(EventSet.Flight.FLIGHT_MODE, flightMode)
                .addParameter(EventSet.Common.PRODUCT, product);
        EventUtil.INSTANCE.logEvent(EventSet.Flight.EVENT_NAME, eventMap);
    }
}
