package unnamed

data class CompletedContinuation(
    @JvmField val result: Any?,
    @JvmField val cancelHandler: ra? = null,
    @JvmField val onCancellation: ((cause: Throwable) -> Unit)? = null,
    @JvmField val idempotentResume: Any? = null,
    @JvmField val cancelCause: Throwable? = null
) {
    fun hasCancelCause(): Boolean = cancelCause != null
    fun invokeHandlers(cont: ua<*>, cause: Throwable) {
        cancelHandler?.let { cont.i(it, cause) }
        onCancellation?.let { cont.k(it, cause) }
    }
}
