/*
 * Holds the state a cancellable continuation keeps once it has a result: the result plus an
 * optional cancel handler, cancellation callback, resume token and cancel cause; invokeHandlers
 * runs the handler first, then the callback, through the given continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.CancellableContinuationImpl

internal data class CompletedContinuation(
    @JvmField val result: Any?,
    @JvmField val cancelHandler: kotlinx.coroutines.CancelHandler? = null,
    @JvmField val onCancellation: ((cause: Throwable) -> Unit)? = null,
    @JvmField val idempotentResume: Any? = null,
    @JvmField val cancelCause: Throwable? = null
) {
    fun hasCancelCause(): Boolean = cancelCause != null
    fun invokeHandlers(cont: CancellableContinuationImpl<*>, cause: Throwable) {
        cancelHandler?.let { cont.callCancelHandler(it, cause) }
        onCancellation?.let { cont.callOnCancellation(it, cause) }
    }
}
