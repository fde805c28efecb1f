/*
 * Coroutine dispatcher that forwards every dispatch to one CoroutineScheduler, built in the
 * constructor from the stored pool settings. Plain dispatch and yield dispatch both use the
 * non-blocking task context and differ only in the tail-dispatch flag. dispatchWithContext lets
 * callers pass their own context and flag.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.scheduling.CoroutineScheduler;
import kotlinx.coroutines.scheduling.TaskContext;
import kotlinx.coroutines.scheduling.TasksKt;

/**
 * An [ExecutorCoroutineDispatcher] that dispatches its work to a [CoroutineScheduler].
 */
public abstract class ThreadPoolDispatcher extends ExecutorCoroutineDispatcher {
    public final int corePoolSize;
    public final int maxPoolSize;
    public final long idleWorkerKeepAliveNs;
    public final String schedulerName;

    /**
     * Not final, so it can be replaced after construction; each dispatch goes to whatever
     * scheduler it holds at the time of the call.
     */
    public CoroutineScheduler coroutineScheduler;

    public ThreadPoolDispatcher(int corePoolSize, int maxPoolSize, long idleWorkerKeepAliveNs, String schedulerName) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.idleWorkerKeepAliveNs = idleWorkerKeepAliveNs;
        this.schedulerName = schedulerName;

        // createScheduler reads the four fields, so they must be assigned before this call.
        this.coroutineScheduler = createScheduler();
    }

    public final CoroutineScheduler createScheduler() {
        return new CoroutineScheduler(corePoolSize, maxPoolSize, idleWorkerKeepAliveNs, schedulerName);
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        // dispatchYield makes this same call with the tail flag set to true.
        coroutineScheduler.dispatch(block, TasksKt.NonBlockingContext, false);
    }

    @Override
    public void dispatchYield(CoroutineContext context, Runnable block) {
        coroutineScheduler.dispatch(block, TasksKt.NonBlockingContext, true);
    }

    /**
     * The only path that lets a caller choose the task context; the other two dispatch methods fix
     * it to the non-blocking context.
     */
    public final void dispatchWithContext(Runnable block, TaskContext context, boolean tailDispatch) {
        coroutineScheduler.dispatch(block, context, tailDispatch);
    }
}
