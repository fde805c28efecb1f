/*
 * Base for cancel callbacks that are stored as lock-free list nodes and callable as one-argument
 * Kotlin functions; subclasses implement onCancel.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.internal.LockFreeLinkedListNode;

public abstract class CancelHandler extends LockFreeLinkedListNode implements Function1 {
    public abstract void onCancel(Throwable cause);
}
