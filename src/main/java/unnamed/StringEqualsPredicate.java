/*
 * Predicate that holds when the tested value is a String equal to expectedValue; and, or and
 * negate combine it with others through PredicateOps.
 */
package unnamed;

import androidx.core.util.Predicate;

public final class StringEqualsPredicate implements Predicate {

    public final String expectedValue;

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
    public final boolean test(final Object testValue) {
        // The cast throws ClassCastException for a non-String value, and a null value gives false.
        return this.expectedValue.equals((String) testValue);
    }

    public StringEqualsPredicate(final String expectedValue) {
        this.expectedValue = expectedValue;
    }
}
