package unnamed;

public abstract class RankedItem {

    /**
     * Returns true if this item is judged to be better than the given one.
     *
     * @param other to compare against
     */
    public final boolean isBetterThan(RankedItem other) {
        // A lower delay ranks better. Equal delays mean neither item wins, and a missing score on
        // either side gives false.
        final Consensus mySample = this.getScore();
        if (mySample == null) {
            return false;
        }

        final Consensus otherSample = other.getScore();
        if (otherSample == null) {
            return false;
        }

        return mySample.getDelay() < otherSample.getDelay();
    }

    public abstract Consensus getScore();

    public abstract Object transform(Object object);

    @Override
    public String toString() {
        return ObjectNames.getName(this) + "@" + ObjectNames.getIdentity(this);
    }
}
