/*
 * Creates the main coroutine dispatcher and turns failures into exceptions. createSafely calls the
 * factory and passes any throwable to throwOrFail, which rethrows it unchanged. With no cause,
 * throwOrFail throws the missing-module IllegalStateException instead. isMissingDispatcher checks
 * whether a dispatcher's immediate form is a MissingMainDispatcher.
 */
package unnamed;

import java.util.List;

import kotlin.KotlinNothingValueException;

public abstract class MainDispatcherUtilsKt {
    public static final MissingMainDispatcher throwOrFail(Throwable th, String str) {
        // throwOrFail never returns normally; the KotlinNothingValueException throw is never
        // reached because missingMainDispatcher always throws.
        if (th == null) {
            missingMainDispatcher();
            throw new KotlinNothingValueException();
        }
        throw sneakyThrow(th);
    }

    public static MissingMainDispatcher throwOrFail$default(Throwable th, String str, int n, Object object) {
        // Bit 1 of n replaces th with null and bit 2 replaces str with null, so n = 1 always ends
        // in the IllegalStateException.
        MissingMainDispatcher missingMainDispatcher = MainDispatcherUtilsKt.throwOrFail((n & 1) != 0 ? null : th, (n & 2) != 0 ? null : str);
        return missingMainDispatcher;
    }

    public static final boolean isMissingDispatcher(BaseContinuation baseContinuation) {
        return baseContinuation.getImmediate() instanceof MissingMainDispatcher;
    }

    public static final Void missingMainDispatcher() {
        throw new IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
    }

    public static final BaseContinuation createSafely(MainDispatcherFactory mainDispatcherFactory, List list) {
        BaseContinuation baseContinuation;
        try {
            baseContinuation = mainDispatcherFactory.createDispatcher(list);
        } catch (Throwable th) {
            baseContinuation = MainDispatcherUtilsKt.throwOrFail(th, mainDispatcherFactory.hintOnError());
        }
        return baseContinuation;
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
