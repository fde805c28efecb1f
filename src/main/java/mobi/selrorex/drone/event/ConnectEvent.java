/*
 * Reports aircraft link changes to EventUtil. Each method builds an EventMap holding a
 * connect_state value and the product name passed in, then logs it under its own event name.
 */
package mobi.selrorex.drone.event;

import mobi.selrorex.drone.event.base.EventMap;
import mobi.selrorex.drone.event.base.EventSet;
import mobi.selrorex.drone.util.EventUtil;

public class ConnectEvent {

    public static void logConnect(String productName) {
        EventMap eventMap = new EventMap();
        eventMap.addParameter(EventSet.Connect.CONNECT_STATE, EventSet.Connect.CONNECT)
                .addParameter(EventSet.Common.PRODUCT, productName);
        EventUtil.INSTANCE.logEvent(EventSet.Connect.EVENT_NAME, eventMap);
    }

    public static void logDisconnect(String productName) {
        EventMap eventMap = new EventMap();
        eventMap.addParameter(EventSet.Connect.CONNECT_STATE, EventSet.Connect.DISCONNECT)
                .addParameter(EventSet.Common.PRODUCT, productName);
        // A disconnect goes out under the "disconnect" event name rather than "connectok", so the
        // state parameter repeats what the event name already says.
        EventUtil.INSTANCE.logEvent(EventSet.Connect.EVENT_NAME_DISCONNECT, eventMap);
    }
}
