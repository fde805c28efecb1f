/*
 * Keys for the user properties written by setUserProperties(UserProperty); JvmName makes Java
 * callers see these constants in UserPropertyKt.
 */
@file:JvmName("UserPropertyKt")

package mobi.selrorex.drone.amplitude

/**
 * Drone model user property
 */

const val USER_PROPERTY_SUBSCRIPTION = "subscription"
const val USER_PROPERTY_AIRCRAFT_MODEL = "aircraftModel"
const val USER_PROPERTY_FLY_COUNT = "flyCount"
const val USER_PROPERTY_CONNECT_COUNT = "connectCount"
/**
 * The value under this key comes from UserProperty.registerState.
 */
const val USER_PROPERTY_REGISTER_STATE = "registerState"
const val USER_PROPERTY_LOGIN_COUNT = "loginCount"
const val USER_PROPERTY_OTHER_APP = "otherApp"
const val USER_PROPERTY_DJI_ACCOUNT = "DJIAccount"
