package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Adapts a one-argument function into a CancellationCallback. handle passes the cause to the
 * wrapped handler, and invoke lets the object itself be called as a function of a Throwable that
 * returns Unit.
 */
public final class InvokeOnCancel extends CancellationCallback {
    public final Function1 handler;

    public InvokeOnCancel(@NotNull Function1 handler) {
        this.handler = handler;
    }

    @Override
    public void handle(@Nullable Throwable cause) {
        handler.invoke(cause);
    }

    @Override
    public Object invoke(Object o) {
        // The argument must be a Throwable or null, otherwise the cast fails.
        handle((Throwable) o);
        return Unit.INSTANCE;
    }

    @NotNull
    @Override
    public String toString() {
        return "InvokeOnCancel[" + DebugFormat.classSimpleName(handler) + '@' + DebugFormat.hexAddress(this) + ']';
    }
}
