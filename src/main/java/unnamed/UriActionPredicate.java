/*
 * A predicate that casts its input to Uri and passes it, together with the action given at
 * construction, to IntentSanitizer.Builder.g. The and, or and negate methods build combined
 * predicates through PredicateOps. A non-Uri input throws ClassCastException.
 */
package unnamed;

import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class UriActionPredicate implements Predicate {
    public final String action;

    public UriActionPredicate(String action) {
        this.action = action;
    }

    @Override public Predicate and(Predicate other) {
        return PredicateOps.and(this, other);
    }

    @Override public Predicate negate() {
        return PredicateOps.negate(this);
    }

    @Override public Predicate or(Predicate other) {
        return PredicateOps.or(this, other);
    }

    @Override public final boolean test(Object t) {
        return IntentSanitizer.Builder.g(
                this.action, (Uri) t);
    }
}
