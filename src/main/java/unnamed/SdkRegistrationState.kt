package unnamed

/**
 * Whether the aircraft SDK's registration succeeded in this run.
 */
object SdkRegistrationState {
    @Volatile
    private var registered = false

    @JvmStatic
    fun setRegistered(value: Boolean) {
        registered = value
    }
}
