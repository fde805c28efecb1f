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
        Object object2 = null;
        if (n < atomicReferenceArray.length()) {
            object2 = atomicReferenceArray.get(n);
        }
        return object2;
    }

    public final void set(int n, Object object) {
        AtomicReferenceArray<Object> atomicReferenceArray = this.array;
        int n2 = atomicReferenceArray.length();
        if (n < n2) {
            atomicReferenceArray.set(n, object);
        } else {
            AtomicReferenceArray<Object> newArray = new AtomicReferenceArray<>(RangesKt.coerceAtLeast(n + 1, n2 * 2));
            for (int i = 0; i < n2; ++i) {
                newArray.set(i, atomicReferenceArray.get(i));
            }
            newArray.set(n, object);
            this.array = newArray;
        }
    }
}
