/*
 * Holds the string constants used as analytics event names, parameter keys and parameter values,
 * with one nested interface per event. Interface fields are implicitly public static final, so
 * callers read them as EventSet.Group.NAME. Common carries the keys and values that several events
 * share.
 */
package mobi.selrorex.drone.event.base;

public interface EventSet {

    interface Rate {
        String RATE = "Rate";
        String RATE_STAR = "rate_star";
    }

    interface FlyFeedback {
        String EVENT_NAME = "FlyFeedback";
        String RESULT = "result";
    }

    interface ConnectFeedback {
        String EVENT_NAME = "ConnectFeedback";
        String RESULT = "result";
    }

    interface InAppBuySuccess {
        String EVENT_NAME = "InAppBuySuccess";
        String WHERE = "where";
        String QUERY = "query";
        String PURCHASE = "purchase";
    }

    interface InAppBuy {
        String EVENT_NAME = "InAppBuy";
        String CLICK_BUY_BUTTON = "click_buy_Button";
        String QUERY_PURCHASE = "query_purchase";
        String SETTING = "setting";
        String START = "start";
        String CONNCET = "Connect";
        String START_FLY = "start_fly";
    }

    /**
     * The constant is named pkg, but its value is "package"; DJIAppCheckEvent puts the
     * installed-app list under this key.
     */
    interface DJIApp {
        String EVENT_NAME = "DJIApp";
        String pkg = "package";
    }

    /**
     * EVENT_NAME "fpv" has the same text as OpenView.MAIN.
     */
    interface Fpv {
        String EVENT_NAME = "fpv";
        String START = "start";
        String HOME = "home";
        String ACTION = "action";
    }

    /**
     * Besides EVENT_NAME and the ACTION key, these are action strings. SETTING is
     * "system_setting", which differs from WAYPOINT_SETTING "waypoint_setting".
     */
    interface Waypoint {
        String EVENT_NAME = "waypoint";
        String SWITCH_INTEREST = "switch_interest";
        String ADD_PATH_WAYPOINT = "add_path_waypoint";
        String IMPORT = "import";
        String STOP = "stop";
        String HOME = "home";
        String RET_POSITION = "return_position";
        String SWITCH_MARKER = "switch_marker";
        String SETTING = "system_setting";
        String ACTION = "action";
        String CLEAR = "clear";
        String MAP_SWITCH = "mapswitch";
        String ADD_INTEREST = "add_interest";
        String SWITCH_WAYPOINT = "switch_waypoint";
        String SAVE = "save";
        String ADD_WAYPOINT = "add_waypoint";
        String WAYPOINT_SETTING = "waypoint_setting";
    }

    interface TimeLapsePreview {
        String EVENT_NAME = "timelapse_preview";
        String NAME = "name";
        String PREVIEW = "preview";
        String RAW = "raw";
        String NONE = "none";
    }

    interface TimeLapse {
        String EVENT_NAME = "time_lapse";
        String ACTION = "action";
        String START = "start";
        String STOP = "stop";
    }

    /**
     * Connect and disconnect use different event names, "connectok" and "disconnect". DISCONNECT
     * has the same text as EVENT_NAME_DISCONNECT, so one string serves as both an event name and a
     * state value.
     */
    interface Connect {
        String EVENT_NAME_DISCONNECT = "disconnect";
        String EVENT_NAME = "connectok";
        String DISCONNECT = "disconnect";
        String CONNECT_STATE = "connect_state";
        String CONNECT = "connect";
    }

    /**
     * 编辑限制的报错事件
     */
    interface EditLimit {
        String EVENT_NAME = "edit_limit";
        String ERROR_MSG = "error_msg";
    }

    /**
     * This group uses the same "error_msg" key as EditLimit, and FlightFailEvent pairs it with
     * Flight.FLIGHT_MODE.
     */
    interface FlightFail {
        String EVENT_NAME = "flight_fail";
        String ERROR_MSG = "error_msg";
    }

    interface Flight {
        String EVENT_NAME = "flight";
        String FLIGHT_MODE = "flight_mode";
        String HOTPOINT_MODE = "hotpoint";
        String TIMELAPSE_MODE = "timelapse";
        String PANORAMA_MODE = "panorama_";
        String TRACK_MODE = "track";
        String FPV_MODE = "FPV";
        String WAYPOINT_MODE = "waypoint";
        String FOLLOW_ME_MODE = "follow_me";
    }

    interface Login {
        String EVENT_NAME = "login";
        String LOGIN_SUCCESS = "login_success";
        String LOGIN_FAIL = "login_fail";
    }

    /**
     * EVENT_NAME_FAIL and REGISTER_FAIL both equal "register_fail"; RegisterEvent uses one as the
     * event name and the other as the key.
     */
    interface Register {
        String EVENT_NAME = "register";
        String EVENT_NAME_FAIL = "register_fail";
        String REGISTER_SUCCESS = "register_success";
        String REGISTER_FAIL = "register_fail";
    }

    interface OpenView {
        String EVENT_NAME = "open_view";
        String VIEW_NAME = "view_name";
        String MAIN = "fpv";
        String MAP = "map";
        String SETTING = "setting";
        String MODE = "mode";
        String HP_MODE = "hotpoint";
        String WP_MODE = "waypoint";
        String HL_MODE = "hyperlapse";
        String CAMERA = "camera";
    }

    /**
     * LoginEvent and RegisterEvent write SUCCESS as a value, and every shown logger that tags a
     * product does so under the PRODUCT key.
     */
    interface Common {
        String EVENT_NAME = "event_name";
        String PRODUCT = "product";
        String ACTIVE_DAYS = "activeDays";
        String VERSION_CODE = "version_code";
        String COUNTRY_CODE = "country_code";
        String SDK_LEVEL = "sdk_level";
        String SUCCESS = "success";
        String FAIL = "fail";
    }
}
