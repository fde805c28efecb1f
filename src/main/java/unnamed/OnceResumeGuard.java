/*
 * Records a cancellation as an exceptional completion. The cause is the given throwable or, when
 * none is given, a CancellationException naming the continuation. tryResume flips _resumed from 0
 * to 1 atomically, so only the first caller gets true.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public final class OnceResumeGuard extends CompletedExceptionally {
    public static final AtomicIntegerFieldUpdater RESUMED_UPDATER;
    @NotNull
    private volatile int _resumed;

    static {
        RESUMED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(OnceResumeGuard.class, "_resumed");
    }

    public OnceResumeGuard(Continuation continuation, Throwable th, boolean bl) {
        super(th == null ? new CancellationException("Continuation " + continuation + " was cancelled normally") : th, bl);
        this._resumed = 0;
    }

    public final boolean tryResume() {
        return RESUMED_UPDATER.compareAndSet(this, 0, 1);
    }
}
