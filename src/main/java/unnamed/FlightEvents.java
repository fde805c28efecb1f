package unnamed;

import mobi.selrorex.drone.event.base.EventMap;

public abstract class FlightEvents {
    public static void logFlightFailure(String value, String value2) {
        String model = ConnectionManager.getInstance().getModelName();
        Analytics.INSTANCE.trackEvent("flight_fail", new EventMap()
                .add("flight_mode", value)
                .add("error_msg", value2)
                .add("product", model)
        );
    }
}
