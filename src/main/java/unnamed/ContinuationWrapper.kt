package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

/**
 * This coroutine delivers its completion value to the wrapped continuation.
 */
open class ContinuationWrapper(
    context: CoroutineContext,
    @JvmField val continuation: Continuation<Any?>
) : BaseCoroutine<Any?>(context, true, true), CoroutineStackFrame {

    final override val isImmediate get() = true
    final override val callerFrame get() = continuation as? CoroutineStackFrame
    final override fun getStackTraceElement(): StackTraceElement? = null

    override fun resumeWithValue(value: Any?) {
        // This resumes directly on the current thread.
        continuation.resumeWith(value.unwrapResult(continuation))
    }

    override fun dispatchResume(value: Any?) {
        // This goes through the continuation's interceptor, so resumption is dispatched and
        // honours cancellation.
        continuation.intercepted().resumeCancellable(value.unwrapResult(continuation))
    }
}
