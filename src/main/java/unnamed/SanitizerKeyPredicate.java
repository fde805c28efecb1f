/*
 * Predicate over strings. test casts its argument to String, so any other type throws
 * ClassCastException, and returns the result of IntentSanitizer.Builder.b. and, or and negate hand
 * off to PredicateOps.
 */
package unnamed;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class SanitizerKeyPredicate implements Predicate {
    @Override
    public Predicate and(Predicate other) {
        return PredicateOps.and(this, other);
    }

    @Override
    public Predicate negate() {
        return PredicateOps.negate(this);
    }

    @Override
    public Predicate or(Predicate other) {
        return PredicateOps.or(this, other);
    }

    @Override
    public final boolean test(Object con) {
        String it = (String) con;
        return IntentSanitizer.Builder.b(it);
    }
}
