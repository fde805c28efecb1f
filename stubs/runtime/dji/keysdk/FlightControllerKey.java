/* Run-time stand-in for the SDK's flightcontroller keys (the provided jar's classes don't load on a JVM). */
package dji.keysdk;

public class FlightControllerKey extends DJIKey {
    public static final String AIRCRAFT_LOCATION_LATITUDE = "AIRCRAFT_LOCATION_LATITUDE";
    public static final String AIRCRAFT_LOCATION_LONGITUDE = "AIRCRAFT_LOCATION_LONGITUDE";
    public static final String ALTITUDE = "ALTITUDE";
    public static final String ARE_MOTOR_ON = "ARE_MOTOR_ON";
    public static final String BATTERY_PERCENTAGE_NEEDED_TO_GO_HOME = "BATTERY_PERCENTAGE_NEEDED_TO_GO_HOME";
    public static final String CANCEL_GO_HOME = "CANCEL_GO_HOME";
    public static final String CANCEL_LANDING = "CANCEL_LANDING";
    public static final String COMPASS_HEADING = "COMPASS_HEADING";
    public static final String CONFIRM_LANDING = "CONFIRM_LANDING";
    public static final String CONTROL_GIMBAL_BEHAVIOR = "CONTROL_GIMBAL_BEHAVIOR";
    public static final String CURRENT_LAND_IMMEDIATELY_BATTERY = "CURRENT_LAND_IMMEDIATELY_BATTERY";
    public static final String FLIGHT_MODE_STRING = "FLIGHT_MODE_STRING";
    public static final String GO_HOME_HEIGHT_IN_METERS = "GO_HOME_HEIGHT_IN_METERS";
    public static final String HOME_LOCATION_LATITUDE = "HOME_LOCATION_LATITUDE";
    public static final String HOME_LOCATION_LONGITUDE = "HOME_LOCATION_LONGITUDE";
    public static final String IS_FLYING = "IS_FLYING";
    public static final String IS_GOING_HOME = "IS_GOING_HOME";
    public static final String IS_LANDING = "IS_LANDING";
    public static final String IS_LANDING_CONFIRMATION_NEEDED = "IS_LANDING_CONFIRMATION_NEEDED";
    public static final String IS_RTK_CONNECTED = "IS_RTK_CONNECTED";
    public static final String LOW_BATTERY_WARNING_THRESHOLD = "LOW_BATTERY_WARNING_THRESHOLD";
    public static final String REMAINING_FLIGHT_TIME = "REMAINING_FLIGHT_TIME";
    public static final String RTK_ENABLED = "RTK_ENABLED";
    public static final String RTK_STATE = "RTK_STATE";
    public static final String SERIAL_NUMBER = "SERIAL_NUMBER";
    public static final String SERIOUS_LOW_BATTERY_WARNING_THRESHOLD = "SERIOUS_LOW_BATTERY_WARNING_THRESHOLD";
    public static final String START_GO_HOME = "START_GO_HOME";
    public static final String START_LANDING = "START_LANDING";
    public static final String TAKE_OFF = "TAKE_OFF";

    private FlightControllerKey(String param, int index) {
        super("FlightController", index, param);
    }

    public static FlightControllerKey create(String param) {
        return new FlightControllerKey(param, 0);
    }

    public static FlightControllerKey create(String param, int index) {
        return new FlightControllerKey(param, index);
    }
}
