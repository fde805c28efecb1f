/*
 * Holds the program's preference keys and fixed names as public static final String constants, and
 * the private constructor blocks instantiation. The first group gives each key its own string. The
 * second group only aliases names from the first, so several names resolve to one string and
 * therefore to one stored entry. Every value is a compile-time constant, so callers compile the
 * string into their own code, and a change here takes effect only where those callers are rebuilt.
 */
package unnamed;

/**
 * Preference keys and fixed names shared by the program. Names that callers use for the same
 * stored value (one writes it, another reads it) point at one key.
 */
public final class StringConstants {
    private StringConstants() {
    }

    public static final String AIRCRAFT_MODEL = "aircraft_model";
    public static final String ADVANCED_VIP_PURCHASED = "advanced_vip_purchased";
    public static final String AUTO_LOCATE_KEY = "auto_locate_key";
    public static final String BASE_VIP_PURCHASED = "base_vip_purchased";
    /**
     * LATEST_MEDIA_HASH aliases this key.
     */
    public static final String CACHED_MEDIA_HASH = "cached_media_hash";
    /**
     * Seven names share this string: this one plus ACCESS_LEVEL, counterKey, KEY_CONNECT_COUNT,
     * KEY_USE_COUNT, STORED_COUNT and stringConstant008. A value saved under any of them is the
     * one read under the others.
     */
    public static final String CONNECT_COUNT = "connect_count";
    public static final String FILES_MIGRATED = "files_migrated";
    public static final String FREE_LIMIT_TIP_KEY = "free_limit_tip_key";
    public static final String HELP_VIDEO_NAME = "help_video_name";
    public static final String importMissionLabel = "import_mission_label";
    public static final String KEY_ACCESS_TOKEN = "key_access_token";
    public static final String KEY_ACCOUNT_NAME = "key_account_name";
    public static final String KEY_AUTO_MAP_ZOOMING = "key_auto_map_zooming";
    public static final String KEY_CAMERA_CONTROLLER = "key_camera_controller";
    public static final String KEY_DISTANCE_LIMIT = "key_distance_limit";
    public static final String KEY_FAIL_SAFE_BEHAVIOR = "key_fail_safe_behavior";
    public static final String KEY_FILL_LIGHT_MODE = "key_fill_light_mode";
    public static final String KEY_FULL_SCREEN_BEGIN_POSITION = "key_full_screen_begin_position";
    public static final String KEY_GIMBAL_MODE = "key_gimbal_mode";
    public static final String KEY_GPS_FORMAT = "key_gps_format";
    public static final String KEY_INFO_SPACING = "key_info_spacing";
    /**
     * lastMissionKey and MISSION_NAME_KEY resolve to this string as well.
     */
    public static final String KEY_LAST_MISSION = "key_last_mission";
    /**
     * Six names resolve here: this one plus ACCOUNT_STATE_KEY, authorizedLoginKey, LOGIN_COUNT,
     * modelPreviewKey and stringConstant036, so all of them address a single entry.
     */
    public static final String KEY_LOGIN_COUNT = "key_login_count";
    public static final String KEY_MAP_TYPE = "key_map_type";
    public static final String KEY_MISSION_START_WARNING = "key_mission_start_warning";
    public static final String KEY_MOVE_STICK = "key_move_stick";
    public static final String KEY_PHOTO_HIGH_PIXEL = "key_photo_high_pixel";
    public static final String KEY_PREVIEW_VIDEO_TIP = "key_preview_video_tip";
    public static final String KEY_REFUND_COUNT = "key_refund_count";
    public static final String KEY_REMOTE_MAPPING_STYLE = "key_remote_mapping_style";
    public static final String KEY_SCREEN_DIMMED = "key_screen_dimmed";
    public static final String KEY_SERIAL = "key_serial";
    public static final String KEY_SHOOT_ON_PHONE = "key_shoot_on_phone";
    public static final String KEY_SHOW_CAMERA_ZOOM = "key_show_camera_zoom";
    public static final String KEY_SINGLE_TAP = "key_single_tap";
    public static final String KEY_UNIT = "key_unit";
    public static final String KEY_USE_WECHAT_PAY = "key_use_wechat_pay";
    /**
     * KEY_VIP_BUY_OUT_TYPE below is a second spelling of this name with the same string, so either
     * spelling reaches the same entry.
     */
    public static final String KEY_VIP_BUYOUT_TYPE = "key_vip_buyout_type";
    public static final String KEY_VIP_NORMAL = "key_vip_normal";
    public static final String KEY_VIP_PRO = "key_vip_pro";
    public static final String KEY_VIP_START_DATE = "key_vip_start_date";
    /**
     * IAP_VIP_TYPE and VIP_TYPE alias this string too.
     */
    public static final String KEY_VIP_TYPE = "key_vip_type";
    public static final String kmzReplaceError = "kmz_replace_error";
    public static final String kmzTipKey = "kmz_tip_key";
    public static final String LAST_CONNECT_TIME = "last_connect_time";
    public static final String markerFileUriKey = "marker_file_uri_key";
    public static final String MENU_GUIDE_COUNT = "menu_guide_count";
    public static final String modeTipKey = "mode_tip_key";
    public static final String newMissionLabel = "new_mission_label";
    public static final String PANORAMA_CHANGESET_TIP = "panorama_changeset_tip";
    public static final String PANORAMA_DOWNLOAD_TIP = "panorama_download_tip";
    public static final String PANORAMA_START_TIP = "panorama_start_tip";
    public static final String PERSON_LOCATION = "person_location";
    /**
     * SETUP_COMPLETE aliases this key, so both names read one stored entry.
     */
    public static final String PRIVACY_AGREED = "privacy_agreed";
    public static final String SAVED_ADDRESS = "saved_address";
    /**
     * Shared by KEY_SAVED_LOCATION, LAST_AIRCRAFT_LOCATION, lastLocationKey and
     * PrefKeys.LAST_LOCATION, so the same saved location is reached from both key classes.
     */
    public static final String SAVED_LOCATION = "saved_location";
    /**
     * savedDeviceIndex and stringConstant012 alias this key.
     */
    public static final String SELECTED_DRONE_POSITION = "selected_drone_position";
    public static final String SETTING_OPENED = "setting_opened";
    public static final String storedFlyCountKey = "stored_fly_count_key";
    public static final String stringConstant013 = "string_constant013";
    public static final String stringConstant030 = "string_constant030";
    public static final String stringConstant060 = "string_constant060";
    public static final String timelapseReviewTipShown = "timelapse_review_tip_shown";
    public static final String timelapseStartTipShown = "timelapse_start_tip_shown";
    public static final String TRIAL_START_TIME = "trial_start_time";
    public static final String TRIAL_USE_COUNT = "trial_use_count";
    public static final String UNMIGRATED_KEY = "unmigrated_key";
    public static final String UNMIGRATED_SECONDARY_KEY = "unmigrated_secondary_key";
    public static final String VIP_END_DATE = "vip_end_date";
    public static final String WECHAT_VIP_INTERFACE = "wechat_vip_interface";
    public static final String WX_AUTH_TIME_KEY = "wx_auth_time_key";

    /**
     * From here on, each name copies a key above instead of holding its own string. Editing a
     * target's literal moves every alias with it, and a value saved under the old string is no
     * longer found under any of those names. To split one name off into a separate entry, give it
     * a new literal instead.
     */
    public static final String ACCESS_LEVEL = CONNECT_COUNT;
    public static final String ACCOUNT_STATE_KEY = KEY_LOGIN_COUNT;
    public static final String authorizedLoginKey = KEY_LOGIN_COUNT;
    public static final String BASIC_TIER_PURCHASED = BASE_VIP_PURCHASED;
    public static final String COORDINATE_FORMAT_KEY = KEY_GPS_FORMAT;
    public static final String counterKey = CONNECT_COUNT;
    public static final String HIGH_RES_PHOTO_KEY = KEY_PHOTO_HIGH_PIXEL;
    public static final String IAP_VIP_TYPE = KEY_VIP_TYPE;
    public static final String KEY_CONNECT_COUNT = CONNECT_COUNT;
    public static final String KEY_SAVED_LOCATION = SAVED_LOCATION;
    public static final String KEY_USE_COUNT = CONNECT_COUNT;
    public static final String KEY_VIP_BUY_OUT_TYPE = KEY_VIP_BUYOUT_TYPE;
    public static final String LAST_AIRCRAFT_LOCATION = SAVED_LOCATION;
    public static final String lastLocationKey = SAVED_LOCATION;
    public static final String lastMissionKey = KEY_LAST_MISSION;
    public static final String LATEST_MEDIA_HASH = CACHED_MEDIA_HASH;
    public static final String LOGIN_COUNT = KEY_LOGIN_COUNT;
    public static final String MAP_STYLE = KEY_MAP_TYPE;
    public static final String MISSION_NAME_KEY = KEY_LAST_MISSION;
    public static final String modelPreviewKey = KEY_LOGIN_COUNT;
    public static final String savedDeviceIndex = SELECTED_DRONE_POSITION;
    public static final String serialKey = KEY_SERIAL;
    public static final String SETUP_COMPLETE = PRIVACY_AGREED;
    public static final String SHOW_CAMERA_CONTROLS = KEY_CAMERA_CONTROLLER;
    public static final String stickModeKey = KEY_REMOTE_MAPPING_STYLE;
    public static final String STORED_COUNT = CONNECT_COUNT;
    public static final String stringConstant008 = CONNECT_COUNT;
    public static final String stringConstant012 = SELECTED_DRONE_POSITION;
    public static final String stringConstant036 = KEY_LOGIN_COUNT;
    public static final String stringConstant047 = AIRCRAFT_MODEL;
    public static final String timelapseReviewTip = timelapseReviewTipShown;
    public static final String timelapseStartTip = timelapseStartTipShown;
    public static final String TOKEN = KEY_ACCESS_TOKEN;
    public static final String UNIT_NAME_KEY = KEY_UNIT;
    public static final String VIP_TYPE = KEY_VIP_TYPE;
}
