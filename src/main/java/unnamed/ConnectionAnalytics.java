package unnamed;

import mobi.selrorex.drone.event.base.EventMap;

public abstract class ConnectionAnalytics {
    public static void reportConnected(String string) {
        Analytics.INSTANCE.trackEvent("connectok", new EventMap().add("connect_state", "connect").add("product", string));
    }

    public static void reportDisconnected(String string) {
        Analytics.INSTANCE.trackEvent("disconnect", new EventMap().add("connect_state", "disconnect").add("product", string));
    }
}
