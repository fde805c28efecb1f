/*
 * Picks a dispatcher once at class load and keeps it in MainDispatcher. Unless the
 * kotlinx.coroutines.main.delay property is true, the result is b.f. delayEnabled must stay
 * declared first, since createMainDispatcher reads it during the same static initialization.
 */
package unnamed;

import kotlinx.coroutines.b;

public abstract class MainDispatcherLoaderKt {
    public static final boolean delayEnabled = SystemProps.getBoolean("kotlinx.coroutines.main.delay", false);
    public static final Dispatchable MainDispatcher = MainDispatcherLoaderKt.createMainDispatcher();

    public static final Dispatchable getMainDispatcher() {
        return MainDispatcher;
    }

    public static final Dispatchable createMainDispatcher() {
        if (MainDispatcherLoaderKt.delayEnabled) {
            BaseContinuation baseContinuation = CoroutineDispatchers.getMain();
            // Falls back to b.f when the main dispatcher is missing or is not Dispatchable.
            return (MainDispatcherUtilsKt.isMissingDispatcher(baseContinuation) || !(baseContinuation instanceof Dispatchable)) ? b.f : (Dispatchable) baseContinuation;
        }
        return b.f;
    }
}
