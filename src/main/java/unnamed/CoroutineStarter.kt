/*
 * Starts a suspend lambda with a receiver directly on the calling thread, by invoking its compiled
 * form as a two-argument function. startCoroutine surrounds the call with thread-context setup and
 * resumes the completion itself when the body finishes without suspending. invokeSuspend runs a
 * block with the wrapper as its continuation and pushes any finished result through the
 * coroutine's makeCompletingOnce.
 */
@file:OptIn(InternalCoroutinesApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

fun <R, T> (suspend R.() -> T).startCoroutine(
    receiver: R,
    completion: Continuation<T>
) {
    // The probe may wrap the completion, so every resume below goes through actualCompletion.
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        // Null is passed as the count-or-element value, so thread elements are taken from the
        // context itself.
        val oldValue = updateThreadContext(context, null)
        try {
            @Suppress("UNCHECKED_CAST")
            (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A throw from the body is delivered to the completion, not to the caller, and return
        // skips the success path.
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // COROUTINE_SUSPENDED means the body will resume the completion later by itself.
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

/**
 * Requires the receiver to be an AbstractCoroutine; otherwise the cast below throws
 * ClassCastException.
 */
fun <R> ContinuationWrapper<*>.invokeSuspend(receiver: R, block: suspend R.() -> Any?): Any? {

    val result = try {
        @Suppress("UNCHECKED_CAST")
        (block as Function2<R, Any?, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        // A throw becomes CompletedExceptionally so that it passes through makeCompletingOnce
        // before being rethrown.
        CompletedExceptionally(e)
    }

    val r = if (result === COROUTINE_SUSPENDED) {
        COROUTINE_SUSPENDED

    } else {
        val afterProcess = (this as AbstractCoroutine<*>).makeCompletingOnce(result)
        // COMPLETING_WAITING_CHILDREN from makeCompletingOnce is reported to the caller as suspended.
        if (afterProcess === COMPLETING_WAITING_CHILDREN) {
            COROUTINE_SUSPENDED
        } else {
            // An exceptional final state is rethrown as its original cause, so the caller sees the
            // throwable itself.
            if (afterProcess is CompletedExceptionally) {
                throw afterProcess.cause
            }

            afterProcess.unboxState()
        }
    }
    return r
}
