/*
 * Predicate over ComponentName values. test casts its argument and hands it to
 * IntentSanitizer.Builder.j, while and, negate and or build combined predicates through
 * PredicateOps.
 */
package unnamed;

import android.content.ComponentName;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class ComponentNamePredicate implements Predicate {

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
    public final boolean test(Object obj) {
        // An argument that is not a ComponentName fails at this cast with ClassCastException.
        return IntentSanitizer.Builder.j((ComponentName) obj);
    }
}
