package unnamed

/** Receives each remote controller hardware state: buttons, flight mode switch and sticks. */
fun interface HardwareStateCallback {
    fun onSuccess(state: RemoteControlState)
}
