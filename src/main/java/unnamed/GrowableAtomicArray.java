/*
 * Wraps an AtomicReferenceArray that grows on demand. Reads at or past the end return null, and a
 * write past the end copies into a larger array and swaps it in through the volatile field.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;

public final class GrowableAtomicArray {
    @NotNull
    private volatile AtomicReferenceArray<Object> array;

    public GrowableAtomicArray(int n) {
        this.array = new AtomicReferenceArray<>(n);
    }

    public final int length() {
        return this.array.length();
    }

    public final Object get(int n) {
        AtomicReferenceArray<Object> atomicReferenceArray = this.array;
        Object element = null;
        if (n < atomicReferenceArray.length()) {
            element = atomicReferenceArray.get(n);
        }
        return element;
    }

    public final void set(int n, Object object) {
        AtomicReferenceArray<Object> atomicReferenceArray = this.array;
        int length = atomicReferenceArray.length();
        if (n < length) {
            atomicReferenceArray.set(n, object);
        } else {
            // The new length is the larger of n + 1 and twice the old length: with length 4,
            // set(9) makes 10 slots and set(5) makes 8; with length 0, set(0) makes 1.
            AtomicReferenceArray<Object> newArray = new AtomicReferenceArray<>(RangesKt.coerceAtLeast(n + 1, length * 2));
            for (int i = 0; i < length; ++i) {
                newArray.set(i, atomicReferenceArray.get(i));
            }
            newArray.set(n, object);
            this.array = newArray;
        }
    }
}
