/*
 * Adapts a java.util.function.Predicate to the androidx Predicate interface. test casts each
 * argument to ClipData.Item and delegates to the wrapped predicate, while negate, and, and or are
 * built by PredicateOps from this adapter.
 */
package unnamed;

import android.content.ClipData;

import androidx.core.util.Predicate;

/**
 * {@link Predicate} wrapping a {@link java.util.function.Predicate} that tests
 * {@link ClipData.Item} values.
 */
public final class PredicateAdapter implements androidx.core.util.Predicate {
    public final java.util.function.Predicate predicate;

    public PredicateAdapter(java.util.function.Predicate predicate) {
        this.predicate = predicate;
    }

    @Override
    public final boolean test(Object t) {
        // A value that is not a ClipData.Item throws ClassCastException here.
        return predicate.test((ClipData.Item) t);
    }

    @Override
    public Predicate negate() {
        return PredicateOps.negate(this);
    }

    @Override
    public Predicate and(Predicate other) {
        return PredicateOps.and(this, other);
    }

    @Override
    public Predicate or(Predicate other) {
        return PredicateOps.or(this, other);
    }
}
