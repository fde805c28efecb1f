/*
 * Exposes a public array of flow slots through a final getter that returns the array itself.
 */
package unnamed;

import kotlinx.coroutines.flow.internal.AbstractSharedFlowSlot;

public abstract class ItemArrayHolder {
    public AbstractSharedFlowSlot[] items;

    public final AbstractSharedFlowSlot[] getItems() {
        return this.items;
    }
}
