/*
 * Lock-free linked-list node base whose isRemoved always reports false.
 */
package unnamed;

import kotlinx.coroutines.internal.LockFreeLinkedListNode;

public abstract class RemovableNode extends LockFreeLinkedListNode {
    @Override
    public boolean isRemoved() {
        return false;
    }
}
