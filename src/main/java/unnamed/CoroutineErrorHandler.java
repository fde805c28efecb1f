/*
 * Coroutine whose job failures go to CoroutineExceptions together with the coroutine's own
 * context, after which they count as handled.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.AbstractCoroutine;

public class CoroutineErrorHandler extends AbstractCoroutine<Unit> {

    public CoroutineErrorHandler(CoroutineContext coroutineContext, boolean autoCleanup) {
        // The literal true is the superclass's initParentJob flag, which attaches this job to any
        // parent job in the context. autoCleanup is passed as the superclass's active flag.
        super(coroutineContext, true, autoCleanup);
    }

    /**
     * Passes every error to CoroutineExceptions with this context and returns true.
     */
    @Override
    public boolean handleJobException(Throwable throwable) {
        CoroutineExceptions.handleCoroutineException(getContext(), throwable);
        return true;
    }
}
