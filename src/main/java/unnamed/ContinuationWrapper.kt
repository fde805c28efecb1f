/*
 * Runs as a coroutine whose result is handed back to a caller's continuation, so the caller
 * resumes with whatever the coroutine finished with. recoverResult turns the stored completion
 * value into a Result for that continuation. callerFrame links the wrapper to the continuation's
 * frame, and the wrapper adds no stack element of its own.
 */
@file:OptIn(InternalCoroutinesApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith
import kotlinx.coroutines.recoverResult

open class ContinuationWrapper<in T>(
    context: CoroutineContext,
    @JvmField val continuation: Continuation<T>
) : AbstractCoroutine<T>(context, true, true), CoroutineStackFrame {

    final override val isScopedCoroutine get() = true
    final override val callerFrame get() = continuation as? CoroutineStackFrame
    final override fun getStackTraceElement(): StackTraceElement? = null

    /**
     * Resumes through the continuation's interceptor, with cancellation checks, rather than on the
     * completing thread.
     */
    override fun afterCompletion(value: Any?) {
        continuation.intercepted().resumeCancellableWith(recoverResult(value, continuation))
    }

    /**
     * Resumes the continuation directly, without going through its interceptor.
     */
    override fun afterResume(value: Any?) {
        continuation.resumeWith(recoverResult(value, continuation))
    }
}
