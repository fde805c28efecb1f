/*
 * Decides one value at most once per instance and hands it to every later transform call. The
 * decision lives in the volatile _consensus field, which starts at the EMPTY marker and is set by
 * an atomic compare-and-set, so concurrent callers agree on the first value stored.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import org.jetbrains.annotations.NotNull;

public abstract class Consensus extends RankedItem {

    public static final AtomicReferenceFieldUpdater CONSENSUS_UPDATER = AtomicReferenceFieldUpdater.newUpdater(Consensus.class, Object.class,
            "_consensus");

    @NotNull
    private volatile Object _consensus = NativeEventEmitter.EMPTY;

    public abstract Object proposeValue(Object o);

    public abstract void onDecided(Object o, Object decision);

    @Override
    public Consensus getScore() {
        return this;
    }

    @Override
    public final Object transform(Object o) {
        Object result = _consensus;
        if (result == NativeEventEmitter.EMPTY) {
            // Only an undecided instance asks the subclass for a proposal. If another thread
            // decides first, tryDecide returns that thread's value instead.
            result = tryDecide(proposeValue(o));
        }
        // onDecided receives the agreed value, which is not necessarily the one this call
        // proposed.
        onDecided(o, result);
        return result;
    }

    // Stores the decision only once; afterwards the stored value is returned
    public final Object tryDecide(Object decision) {
        Object current = _consensus;
        Object undecided = NativeEventEmitter.EMPTY;
        if (current != undecided) {
            return current;
        }
        if (CONSENSUS_UPDATER.compareAndSet(this, undecided, decision)) {
            return decision;
        }
        // The compare-and-set failed because another thread stored a value first, so reading the
        // field again returns that value.
        return _consensus;
    }

    public long getDelay() {
        return 0L;
    }

}
