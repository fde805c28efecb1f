package unnamed;

/** Keys of the flight settings that the modes read from SettingsStore. */
public final class Preference {
    public static final String AIRCRAFT_SERIAL_NUMBER = "aircraft_serial_number";
    public static final String PRE_FLIGHT_WARNING = "pre_flight_warning";
    public static final String COLLISION_REMINDER = "collision_reminder";
    public static final String OBSTACLE_REMINDER = "obstacle_reminder";
    public static final String RC_TAKEOVER_CHECK = "rc_takeover_check";
    public static final String TRACK_MY_POSITION = "track_my_position";

    private Preference() {
    }
}
