@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

import kotlinx.coroutines.classSimpleName

/**
 * Internal state of a job that completed exceptionally.
 *
 * @param cause the exceptional completion cause.
 * @param handled initial value of the handled flag.
 */
open class CompletedExceptionally(
    @JvmField
    val cause: Throwable,
    handled: Boolean = false
) {
    /**
     * Stored as Int because AtomicIntegerFieldUpdater only works on volatile int fields. 0 means
     * unhandled and 1 means handled.
     */
    @Volatile
    private var _handled: Int = if (handled) 1 else 0
    val isHandled: Boolean get() = _handled != 0

    /**
     * Returns `true` if this instance of [CompletedExceptionally] was the first to
     * call this function and `false` on all future invocations.
     */
    fun makeHandled(): Boolean = handledUpdater.compareAndSet(this, 0, 1)

    override fun toString(): String = "$classSimpleName[$cause]"

    companion object {
        /**
         * The updater finds the field by the name "_handled", so renaming that property breaks
         * class initialization.
         */
        @JvmField
        val handledUpdater: AtomicIntegerFieldUpdater<CompletedExceptionally> =
            AtomicIntegerFieldUpdater.newUpdater(CompletedExceptionally::class.java, "_handled")
    }
}
