package mobi.selrorex.drone.ui.connect

/**
 * Compile-time constants; every file using these inlines the value and must be recompiled after a
 * change.
 */
const val FLY_RECORD = ".flyRecord"
const val SECRET = ".secret"
