/*
 * Wraps a Callback2 in a CallbackDataFlow with null as the second argument.
 */
package unnamed;

public abstract class ReactiveAdapters {
    public static final DataFlow asFlow(final Callback2 callback2) {
        return new CallbackDataFlow(callback2, null);
    }
}
