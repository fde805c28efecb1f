/*
 * Kotlin single-argument function type that also receives errors through onError.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public abstract class ThrowableCallback implements Function1 {
    public abstract void onError(Throwable needToCheckSubProError);
}
