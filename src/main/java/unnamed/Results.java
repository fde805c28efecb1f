/*
 * Shared NONE and PENDING symbols, plus a helper that wraps a value in a new MutableStateHolder.
 */
package unnamed;

import kotlinx.coroutines.internal.Symbol;

public abstract class Results {

    public static final Symbol NONE = new Symbol("NONE");

    public static final Symbol PENDING = new Symbol("PENDING");

    public static final MutableValueSource wrap(Object value) {
        // Null is replaced with SentinelValues.NULL_VALUE, so the holder never receives null from
        // here.
        if (null == value) {
            value = SentinelValues.NULL_VALUE;
        }
        return new MutableStateHolder(value);
    }
}
