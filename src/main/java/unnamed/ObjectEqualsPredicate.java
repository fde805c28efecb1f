/*
 * Predicate that holds when the tested value equals the object given at construction, as judged by
 * PredicateOps.objectsEqual; and, or and negate build combined predicates through PredicateOps.
 */
package unnamed;

import androidx.core.util.Predicate;

public final class ObjectEqualsPredicate implements Predicate {

    public final Object object;

    @Override
    public Predicate and(final Predicate predicate) {
        return PredicateOps.and(this, predicate);
    }

    @Override
    public Predicate negate() {
        return PredicateOps.negate(this);
    }

    @Override
    public Predicate or(final Predicate predicate) {
        return PredicateOps.or(this, predicate);
    }

    @Override
    public final boolean test(final Object obj) {
        return PredicateOps.objectsEqual(this.object, obj);
    }

    public ObjectEqualsPredicate(Object obj) {
        this.object = obj;
    }
}
