/*
 * Lists the event names and event property keys passed to AmplitudeManager.logEvent. The event
 * strings are the exact names Amplitude records, and the property strings are the keys of the
 * event map.
 */
package mobi.selrorex.drone.amplitude

const val EVENT_LOGIN = "Login DJI account"
const val EVENT_REGISTER = "Register SDK"
const val EVENT_REGISTER_FAIL = "Register fail"
const val EVENT_CONNECT = "Connect aircraft"
const val EVENT_ENTER_MAIN_ACTIVITY = "Enter main activity"
const val EVENT_ENTER_CONNECT_ACTIVITY = "Open connect wizard"
const val EVENT_DISCONNECT = "Disconnect aircraft"
const val EVENT_SWITCH_MODE = "Switch mode"
const val EVENT_ADD_WAYPOINTS = "Add waypoint"
const val EVENT_DRAW_PATH_ADD_WAYPOINT = "Draw path add waypoint"
const val EVENT_ADD_HOT_POINT = "Add hot point"
const val EVENT_ADD_CAMERA_POINT = "Add camera point"
const val EVENT_ACTION_TO_FLY = "Action to fly"
const val EVENT_IN_APP_BUY = "Subscription app"
const val EVENT_FLY = "Fly"
/**
 * A separate event from EVENT_FLY, with its own lowercase, underscore-style name.
 */
const val EVENT_FLY_ALL = "fly_all"
const val EVENT_ENCODE_VIDEO = "Encode video"
const val EVENT_ENCODE_PREVIEW_VIDEO = "Encode preview video"
const val EVENT_START_TIME_LAPSE = "Start time lapse"
const val EVENT_STOP_TIME_LAPSE = "Stop time lapse"
const val EVENT_PANORAMA_GENERATION = "Panorama generation"
const val EVENT_PANORAMA_DOWNLOADED = "Panorama downloaded"
const val EVENT_PHOTO_SHOOT = "Shoot photo"
const val EVENT_RECORD_VIDEO = "Record video"
const val EVENT_PANORAMA_FAIL = "Panorama fail"
const val EVENT_ENCODE_FAIL = "Encode fail"
const val EVENT_FLY_FAIL = "Fly fail"
/**
 * These four purchase and subscription names are distinct strings, so Amplitude records each one
 * as a different event.
 */
const val EVENT_PURCHASED = "Purchased"
const val EVENT_PURCHASE_SUCCESS = "Purchase success"
const val EVENT_PURCHASE_FAIL = "Purchase fail"
const val EVENT_SUB_OK = "Subscribe ok"
const val EVENT_SELECT_DRONE = "Select drone"

//event argument
const val EVENT_PROPERTY_REASON = "Reason"
/**
 * Property keys go in the map argument of logEvent, for example mapOf(EVENT_PROPERTY_MODE_NAME to
 * mode).
 */
const val EVENT_PROPERTY_MODE_NAME = "Mode name"
const val EVENT_PROPERTY_CONNECT_STATUS = "Connect status"
const val EVENT_PROPERTY_STATE = "State"
const val EVENT_PROPERTY_PRODUCT = "Product"
const val EVENT_PROPERTY_SUBSCRIPTION_SOURCE = "Subscription source"
const val EVENT_PROPERTY_ORDER_ID = "Order ID"
const val EVENT_PROPERTY_SWITCH_PATH = "Switch path"
/**
 * A numeric count passed under this key is stored as a JSON number, not a string.
 */
const val EVENT_PROPERTY_PICTURE_COUNT = "Picture count"
