/*
 * Holds a flight count together with the list of recorded fly types.
 */
package mobi.selrorex.drone.util

data class FlyRecord(var flyCount: Int, var flyList: MutableList<FlyType>) {
    data class FlyType(var mode:String)
}
