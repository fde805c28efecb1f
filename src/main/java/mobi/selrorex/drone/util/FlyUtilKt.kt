/*
 * Number of flights after which hasFly and hasOutOfFree return true.
 */
package mobi.selrorex.drone.util

const val FREE_COUNT = 3
