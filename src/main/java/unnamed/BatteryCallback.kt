package unnamed

/** Receives each new value of a state that the aircraft keeps reporting. */
fun interface BatteryCallback {
    fun onUpdate(value: Any?)
}
