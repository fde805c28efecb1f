/*
 * Name of the marker file that createNoMediaFile creates in a folder.
 */
package mobi.selrorex.drone.util

const val NO_MEDIA_FILE = ".nomedia"
