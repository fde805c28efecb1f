/*
 * Holds string keys for stored settings as compile-time constants. Callers therefore compile the
 * strings into their own code, and a changed value takes effect only where those callers are
 * rebuilt.
 */
package unnamed;

/** Keys of stored settings; the voice prompt ones are the keys of the voice settings screen. */
public final class PrefKeys {
    /**
     * The private constructor keeps this holder of constants from being instantiated.
     */
    private PrefKeys() {
    }

    public static final String SHOW_VOICE_PROMPT = "show_voice_prompt";
    public static final String HEIGHT_PROMPT = "height_prompt";
    public static final String DISTANCE_PROMPT = "distance_prompt";
    public static final String SPEED_PROMPT = "speed_prompt";
    public static final String BATTERY_PROMPT = "battery_prompt";
    public static final String OBSTACLE_AVOIDANCE = "obstacle_avoidance";
    public static final String FEEDBACK_FREQUENCY = "feedback_frequency";
    public static final String WARNING_FREQUENCY = "a7c99f171ccfde50fadbb78b3337069771c4bd9204b1a86a";
    public static final String ELECTRIC_THRESHOLD = "a76c4afa1506d476bc554bb2b1f3f107d763faa3306c86d5";
    public static final String GPS_WARNING = "gps_warning";
    public static final String DEVICE_SERIAL = "device_serial";
    public static final String DEVICE_INFO_EXTRA = "device_info_extra";
    /**
     * Reuses StringConstants.SAVED_LOCATION, so this name and that one address the same stored
     * entry.
     */
    public static final String LAST_LOCATION = StringConstants.SAVED_LOCATION;
}
