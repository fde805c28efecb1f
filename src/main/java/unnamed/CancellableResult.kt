/*
 * Pairs a result with a handler invoked with a cancellation cause.
 */
package unnamed

public data class CompletedWithCancellation(
    @JvmField public val result: Any?,
    @JvmField public val onCancellation: (cause: Throwable) -> Unit
)
