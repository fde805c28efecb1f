package unnamed;

import mobi.selrorex.drone.event.base.EventMap;

public abstract class FlightEvents {
    public static void logFlightFailure(String value, String value2) {
        String model = ConnectionManager.getInstance().getModelName();
        Analytics.INSTANCE.trackEvent("flight_fail", new EventMap()
                .addParameter("flight_mode", value)
                .addParameter("error_msg", value2)
                .addParameter("product", model)
        );
    }
}
