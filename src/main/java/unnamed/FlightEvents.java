/*
 * Sends a "flight_fail" analytics event that carries the flight mode, the error message and the
 * model name taken from the connection manager singleton.
 */
package unnamed;

import mobi.selrorex.drone.event.base.EventMap;

public abstract class FlightEvents {
    public static void logFlightFailure(String flightMode, String errorMessage) {
        String model = ConnectionManager.getInstance().getModelName();
        Analytics.INSTANCE.trackEvent("flight_fail", new EventMap()
                .addParameter("flight_mode", flightMode)
                .addParameter("error_msg", errorMessage)
                .addParameter("product", model)
        );
    }
}
