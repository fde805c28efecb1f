/*
 * Sends one "flight_fail" event through EventUtil with three parameters: the flight mode, the
 * error message and the aircraft name read from DataReceiver at call time.
 */
package mobi.selrorex.drone.event;

import mobi.selrorex.drone.data.receiver.DataReceiver;
import mobi.selrorex.drone.event.base.EventMap;
import mobi.selrorex.drone.event.base.EventSet;
import mobi.selrorex.drone.util.EventUtil;

public class FlightFailEvent {
    public static void log(String flightMode,String errorMsg) {
        String product = DataReceiver.getInstance().getAircraftName();
        EventMap eventMap = new EventMap();
        // FLIGHT_MODE comes from the Flight group, so this event uses the same "flight_mode" key
        // as FlightEvent.
        eventMap.addParameter(EventSet.Flight.FLIGHT_MODE, flightMode).addParameter(EventSet.FlightFail.ERROR_MSG,errorMsg)
                .addParameter(EventSet.Common.PRODUCT, product);
        EventUtil.INSTANCE.logEvent(EventSet.FlightFail.EVENT_NAME, eventMap);
    }
}
