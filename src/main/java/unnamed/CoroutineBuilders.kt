// 线程上下文的更新与恢复函数属于协程库内部 API
@file:OptIn(InternalCoroutinesApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DispatchedCoroutine
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.UndispatchedCoroutine
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.intrinsics.startCoroutineCancellable
import kotlinx.coroutines.intrinsics.startUndispatchedOrReturn
import kotlinx.coroutines.newCoroutineContext

/**
 * Launches a new coroutine in this scope; the coroutine is lazy when [start] is lazy.
 */
fun CoroutineScope.launchCoroutine(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job {
    // The scope's context is merged with the given one before the coroutine object is chosen.
    val newContext = newCoroutineContext(context)


    // A lazy start mode gets the object that holds the block until it is started; every other mode
    // gets CoroutineErrorHandler with the flag set to true.
    val coroutine: AbstractCoroutine<Unit> = if (start.isLazy) LazyCoroutine(newContext, block) else CoroutineErrorHandler(
        newContext,
        true
    )

    // The same object serves as both receiver and completion, so the block's result finishes this
    // coroutine, which is then returned as its Job.
    coroutine.start(start, coroutine, block)
    return coroutine
}

/**
 * 在给定的协程上下文中执行挂起的 [block]，并返回其结果。
 *
 * 新上下文与当前上下文相同时，直接以非调度方式执行；
 * 拦截器相同时，在更新后的线程上下文中以非调度方式执行，结束后恢复线程上下文；
 * 否则以可取消的方式调度执行，并等待结果。
 *
 * @param context 与当前上下文合并的协程上下文。
 * @param block   要执行的挂起函数。
 */
suspend fun <T> withCoroutineContext(
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> T
): T {
    return suspendCoroutineUninterceptedOrReturn { continuation ->
        val oldContext = continuation.context
        val newContext = oldContext.newCoroutineContext(context)
        // Throws the cancellation exception before any work if the merged context's job is already
        // cancelled.
        newContext.ensureActive()

        // Identity comparison means nothing was added or changed, so the block can run right here
        // in the caller's frame.
        if (newContext === oldContext) {
            val coroutine = ContinuationWrapper(newContext, continuation)
            coroutine.invokeSuspend(coroutine, block)
        } else if (newContext[ContinuationInterceptor] == oldContext[ContinuationInterceptor]) {
            val coroutine = UndispatchedCoroutine(newContext, continuation)
            // The returned state must be handed back to restoreThreadContext, and the finally
            // makes sure that happens even when the block throws.
            val oldState = updateThreadContext(newContext, null)
            try {
                coroutine.startUndispatchedOrReturn(coroutine, block)
            } finally {
                restoreThreadContext(newContext, oldState)
            }
        } else {
            val coroutine = DispatchedCoroutine(newContext, continuation)
            block.startCoroutineCancellable(coroutine, coroutine)
            // If the block has not finished yet, getResult yields the suspended marker, and the
            // caller is resumed later on the block's dispatcher.
            coroutine.getResult()
        }
    }
}
