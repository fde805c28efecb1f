/*
 * A mutable three-component float vector whose companion exposes Float.MAX_VALUE.
 */
package unnamed

class Vector3(var x: Float, var y: Float, var z: Float) {
    companion object {
        val maxValue = Float.MAX_VALUE
    }
}
