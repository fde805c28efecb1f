/*
 * Mutable list entry with a name, two Int icon values and a selected flag.
 */
package mobi.selrorex.drone.ui.connect

data class Drone(var name: String, var icon: Int, var bigIcon: Int, var isSelect: Boolean)
