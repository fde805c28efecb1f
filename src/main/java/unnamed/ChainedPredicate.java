/*
 * Combines two predicates into one whose test result comes from PredicateOps.evaluate applied to
 * both of them and the value. The and, or and negate methods also delegate to PredicateOps,
 * passing this instance as the left operand.
 */
package unnamed;

import androidx.core.util.Predicate;

public final class ChainedPredicate implements Predicate {
    public final Predicate left;
    public final Predicate right;

    public ChainedPredicate(Predicate left, Predicate right) {
        this.left = left;
        this.right = right;
    }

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
    public final boolean test(Object value) {
        // How left and right are combined is decided entirely by PredicateOps.evaluate, not by
        // this class.
        return PredicateOps.evaluate(this.left, this.right, value);
    }
}
