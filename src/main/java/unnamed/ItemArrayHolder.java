package unnamed;

public abstract class ItemArrayHolder {
    public Item[] items;

    /**
     * Returns the array itself, so callers share it with this holder.
     */
    public final Item[] getItems() {
        return this.items;
    }
}
