package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;

public abstract class UseCountDispatcher extends CoroutineDispatcher {
    public long useCount;

    public ObjectRingQueue taskQueue;

    /**
     * Indicates whether dispatcher should be shut down when its use count drops to zero.
     */
    public boolean shutdownRequested;

    /**
     * Calls [incrementUseCount], passing false instead of the given flag when bit 0
     * of the mask is set.
     */
    public static void incrementUseCountWithDefaults(UseCountDispatcher dispatcher, boolean unlimited, int mask, Object unused) {
        // Only a null final argument is accepted.
        if (unused != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: incrementUseCount");
        }
        dispatcher.incrementUseCount((mask & 1) != 0 ? false : unlimited);
    }

    /**
     * Increments the usage counter of the dispatcher by [useCountDelta].
     *
     * A call with unlimited set to false also requests shutdown once the
     * counter drops to zero.
     *
     * @See [decrementUseCount]
     */
    public final void incrementUseCount(boolean unlimited) {
        // Unlimited uses add to the upper 32 bits and limited uses to the lower, so one long
        // counts both.
        useCount += useCountDelta(unlimited);
        if (!unlimited) shutdownRequested = true;
    }

    /**
     * Decrements the usage counter of the dispatcher by [useCountDelta].
     *
     * This dispatcher is shut down when the counter is no longer positive and
     * shutdown was requested.
     *
     * @see incrementUseCount
     */
    public final void decrementUseCount(boolean unlimited) {
        useCount -= useCountDelta(unlimited);
        // Any remaining use, limited or unlimited, keeps the dispatcher running.
        if (useCount > 0) return;
        // Reaching zero without a shutdown request leaves the dispatcher running.
        if (shutdownRequested) shutdown();
    }

    /**
     * Calculates increment delta to [useCount]: 2^32 when unlimited is true, else 1.
     */
    public final long useCountDelta(boolean unlimited) {
        // 0x100000000 is 4294967296. Example: one unlimited use plus two limited uses gives
        // 0x100000002.
        return unlimited ? 0x100000000L : 1L;
    }

    //******************************* Task queue *******************************

    public final void enqueueTask(CoroutineDispatchTask task) {
        ObjectRingQueue queue = taskQueue;
        // The queue is created on first use; the readers below treat null as empty.
        if (queue == null) {
            queue = new ObjectRingQueue();
            taskQueue = queue;
        }
        queue.addLast(task);
    }



    //******************************* Scheduling *******************************

    @Override
    public final CoroutineDispatcher limitedParallelism(int parallelism) {
        // The argument is only validated, and the same dispatcher is returned.
        ParallelismChecks.requirePositiveParallelism(parallelism);
        return this;
    }

    /**
     * Returns 0 when queued tasks are waiting, else Long.MAX_VALUE.
     */
    public long nextTaskDelay() {
        ObjectRingQueue queue = taskQueue;
        if (queue == null) return Long.MAX_VALUE;
        return queue.isEmpty() ? Long.MAX_VALUE : 0;
    }

    public final boolean hasExclusiveUse() {
        // True once at least one unlimited use is counted; limited uses alone would need 2^32
        // increments.
        return useCount >= useCountDelta(true);
    }

    public final boolean isQueueEmpty() {
        ObjectRingQueue queue = taskQueue;
        return queue == null || queue.isEmpty();
    }

    public final boolean processNextTask() {
        ObjectRingQueue queue = taskQueue;
        if (queue == null) return false;
        CoroutineDispatchTask task = (CoroutineDispatchTask) queue.removeFirst();
        // A null from removeFirst is treated as nothing to run.
        if (task == null) return false;
        // Runs on the calling thread before returning.
        task.run();
        return true;
    }

    /**
     * Shuts down the dispatcher.
     */
    public abstract void shutdown();
}
