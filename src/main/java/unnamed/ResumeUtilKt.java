/*
 * Resumes a coroutine continuation with a result while respecting dispatch and cancellation. A
 * plain continuation is resumed directly. A ContinuationState is handed to its dispatcher when
 * dispatch is needed. It is queued on the thread's event loop when that loop is already in
 * exclusive use. Otherwise it is resumed inline within the event loop: its job is checked first,
 * and queued tasks are drained afterward.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.internal.Symbol;
import kotlinx.coroutines.internal.ThreadContextKt;

public abstract class ResumeUtilKt {
    public static final Symbol undefinedMarker = new Symbol("UNDEFINED");
    public static final Symbol reusableClaimedMarker = new Symbol("REUSABLE_CLAIMED");

    public static final Symbol getUndefined() {
        return undefinedMarker;
    }

    public static final void resumeCancellable(Continuation continuation, Object value, Function1 onCancellation) {
        // A continuation that is not a ContinuationState gets the raw value, without the
        // onCancellation mapping.
        if (!(continuation instanceof ContinuationState)) {
            continuation.resumeWith(value);
            return;
        }
        ContinuationState continuationState = (ContinuationState) continuation;
        // The mapped form is what gets stored for dispatched or queued resumption. The inline path
        // below resumes the delegate with the raw value.
        Object mapResult = ResultWrapperKt.mapResult(value, onCancellation);
        if (continuationState.dispatcher.isDispatchNeeded(continuationState.getContext())) {
            continuationState.result = mapResult;
            // Result and mode are both written before dispatch, because the dispatcher may run the
            // state on another thread at once.
            continuationState.resumeMode = 1;
            continuationState.dispatcher.dispatch(continuationState.getContext(), continuationState);
            return;
        }
        UseCountDispatcher eventLoop = ThreadLocalEventLoop.INSTANCE.getEventLoop();
        // When the loop is already in exclusive use on this thread, the resume is queued instead
        // of running inside the current task.
        if (eventLoop.hasExclusiveUse()) {
            continuationState.result = mapResult;
            continuationState.resumeMode = 1;
            eventLoop.enqueueTask(continuationState);
            return;
        }
        // The use count is raised for the inline run and lowered in the finally block, so it is
        // restored even when resuming throws.
        eventLoop.incrementUseCount(true);
        try {
            CoroutineJob coroutineJob = (CoroutineJob) continuationState.getContext().get(CoroutineJob.KEY);
            // A job that is no longer active takes priority. handleCancel receives the mapped
            // result, and the continuation then fails with the job's CancellationException instead
            // of receiving the value.
            if (coroutineJob != null && !coroutineJob.isActive()) {
                CancellationException cancellationException = coroutineJob.getCancellationException();
                continuationState.handleCancel(mapResult, cancellationException);
                continuationState.resumeWith(Result.constructor_impl(ResultKt.createFailure(cancellationException)));
            } else {
                Continuation delegate = continuationState.delegate;
                Object countOrElement = continuationState.captured;
                CoroutineContext context = delegate.getContext();
                // Installs the continuation's thread-context elements for the duration of the
                // resume. The old state is restored afterward unless an undispatched-completion
                // record reports that no restore is needed.
                Object oldState = ThreadContextKt.updateThreadContext(context, countOrElement);
                ContextState contextState = oldState != ThreadContextKt.NO_THREAD_ELEMENTS ? CoroutineContextKt.updateUndispatchedCompletion(delegate, context, oldState) : null;
                try {
                    continuationState.delegate.resumeWith(value);
                    Unit unit = Unit.INSTANCE;
                } finally {
                    if (contextState == null || contextState.needsRestore()) {
                        ThreadContextKt.restoreThreadContext(context, oldState);
                    }
                }
            }
            // Runs tasks queued during the resume, including ones enqueued by nested calls through
            // the branch above, until none are left.
            while (eventLoop.processNextTask()) {
            }
        } catch (Throwable th) {
            // Any failure from the resume or the drained tasks goes to handleFatalException
            // instead of propagating to the caller.
            continuationState.handleFatalException(th, null);
        } finally {
            eventLoop.decrementUseCount(true);
        }
    }

    /**
     * Default-argument bridge: when bit 2 of mask is set, the caller omitted onCancellation, so
     * null is used in its place.
     */
    public static void resumeCancellable$default(Continuation continuation, Object value, Function1 onCancellation, int mask, Object marker) {
        if ((mask & 2) != 0) {
            onCancellation = null;
        }
        resumeCancellable(continuation, value, onCancellation);
    }
}
