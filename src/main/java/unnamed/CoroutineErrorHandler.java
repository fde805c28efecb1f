package unnamed;

import kotlin.coroutines.CoroutineContext;

public class CoroutineErrorHandler extends CoroutineBase {

    public CoroutineErrorHandler(CoroutineContext coroutineContext, boolean autoCleanup) {
        super(coroutineContext, true, autoCleanup);
    }

    /**
     * Passes every error to CoroutineErrors with this context and returns true.
     */
    @Override
    public boolean handleError(Throwable throwable) {
        CoroutineErrors.handle(getContext(), throwable);
        return true;
    }
}
