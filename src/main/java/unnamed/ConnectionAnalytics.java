/*
 * Reports connection changes to Analytics as connectok or disconnect events, each carrying the
 * matching connect_state value and the given product string.
 */
package unnamed;

import mobi.selrorex.drone.event.base.EventMap;

public abstract class ConnectionAnalytics {
    public static void reportConnected(String string) {
        Analytics.INSTANCE.trackEvent("connectok", new EventMap().addParameter("connect_state", "connect").addParameter("product", string));
    }

    public static void reportDisconnected(String string) {
        Analytics.INSTANCE.trackEvent("disconnect", new EventMap().addParameter("connect_state", "disconnect").addParameter("product", string));
    }
}
