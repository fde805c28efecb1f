/*
 * Resumes a DispatchedContinuation as a scheduler Task. run installs the continuation's thread
 * context and takes the state from the subclass. It then resumes with a cancellation, a failure,
 * or the unboxed success value. After that it always calls taskContext.afterTask. A throwable from
 * either stage is wrapped in CoroutinesInternalError and sent to the continuation context's
 * exception handler. Subclasses supply getDelegate, takeState and handleCancel, and getDelegate
 * must return a DispatchedContinuation or run fails with a cast error.
 */
@file:OptIn(InternalCoroutinesApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation

import kotlinx.coroutines.CoroutinesInternalError
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.NO_THREAD_ELEMENTS
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.isCancellableMode
import kotlinx.coroutines.scheduling.Task
import kotlinx.coroutines.updateUndispatchedCompletion

/**
 * resumeMode is tested with isCancellableMode. Only in a cancellable mode does run consult the
 * context Job.
 */
internal abstract class CoroutineDispatchTask<in T : Any>(
    @JvmField var resumeMode: Int
) : Task() {
    abstract fun getDelegate(): Continuation<T>

    /**
     * Only a CompletedExceptionally state counts as a failure. Any other value, null included, is
     * treated as success.
     */
    open fun getExceptionFromState(state: Any?): Throwable? = (state as? CompletedExceptionally)?.cause

    /**
     * The cast is unchecked because of erasure, so a wrong type surfaces where the value is used,
     * not here.
     */
    @Suppress("UNCHECKED_CAST")
    open fun <T> unboxState(state: Any?): T  = state as T
    abstract fun takeState(): Any?

    abstract fun handleCancel(state: Any?,cause: Throwable?)
    /**
     * Returns silently when both are null. When both are set, the afterTask failure is added as
     * suppressed to the run failure. For example, A from run and B from afterTask become one error
     * caused by A that carries B.
     */
    fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        if (exception == null && finallyException == null) {
            return
        }
        if (exception != null && finallyException != null) {
            exception.addSuppressed(finallyException)
        }
        // The early return guarantees that at least one is non-null, so the !! below cannot fail.
        val finalEx = exception ?: finallyException
        val reason = CoroutinesInternalError("Fatal exception in coroutines machinery for $this. " +
                "Please read KDoc to 'handleFatalException' method and report this incident to maintainers", finalEx!!)
        CoroutineExceptions.handleCoroutineException(getDelegate().context, reason)
    }
    final override fun run() {
        // Read before the try so that afterTask still runs when resuming throws.
        val taskContext = this.taskContext
        var fatalException: Throwable? = null
        try {
            @Suppress("UNCHECKED_CAST")
            val delegate = getDelegate() as DispatchedContinuation<T>

            val continuation = delegate.continuation
            val state = delegate.countOrElement
            val context =continuation.context
            val oldValue = updateThreadContext(context, state)
            // An undispatched completion is looked up only when thread elements were actually
            // installed.
            val undispatchedCompletion = if (oldValue !== NO_THREAD_ELEMENTS) { continuation.updateUndispatchedCompletion(context, oldValue) } else { null }
            try {
                val context = continuation.context
                val state = takeState()
                val exception = getExceptionFromState(state)

                // An exceptional state skips the Job check, so its own exception wins over a
                // cancellation.
                val job = if (exception == null && resumeMode.isCancellableMode) context[Job] else null
                if (job != null && !job.isActive) {
                    val cause = job.getCancellationException()
                    // The subclass is told about the dropped state before the continuation sees
                    // the cancellation.
                    handleCancel(state, cause)
                    continuation.resumeWith(Result.failure(cause))
                } else {
                    if (exception != null) {
                        continuation.resumeWith(Result.failure((exception )))
                    } else {
                        continuation.resumeWith(Result.success(unboxState<T>(state)))
                    }
                }
            } finally {
                // The context is restored unless an undispatched completion takes over that job
                // and reports false.
                if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                    restoreThreadContext(context, oldValue)
                }
            }
        } catch (e: Throwable) {
            // Captured rather than rethrown, so afterTask below still runs.
            fatalException = e
        }
        val afterTaskResult = try {
            taskContext.afterTask()
            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure<Unit>(e)
        }
        handleFatalException(fatalException, afterTaskResult.exceptionOrNull())
    }
}
