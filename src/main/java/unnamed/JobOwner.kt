package unnamed

/**
 * Handler attached to a [Job]; disposing it removes it from that job.
 */
abstract class JobOwner : CancelHandler(), Disposable2, ActiveCheck {
    override val isActive: Boolean get() = true
    override val parentHandle: ParentHandle? get() = null

    lateinit var job: Job
    /**
     * job must be assigned before dispose or toString is called, otherwise the lateinit access
     * throws.
     */
    override fun dispose() { job.removeHandler(this) }

    override fun toString(): String = "${ObjectNames.className(this)}@${ObjectNames.hexAddress(this)}[job@${ObjectNames.hexAddress(job)}]"
}
