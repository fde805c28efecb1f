package unnamed

/** The aircraft's LED switches as queryLedsSettings reports them. */
class LedSwitches(
    val frontLedsOn: Boolean,
    val rearLedsOn: Boolean,
    val statusIndicatorOn: Boolean,
    val beaconsOn: Boolean,
) {
    /** The one flag that setLedsEnabled sets: front, rear and status indicator together. */
    fun isEnabled(): Boolean = frontLedsOn && rearLedsOn && statusIndicatorOn
}
