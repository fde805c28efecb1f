/*
 * Holds one value behind the object lock together with a version counter, using the
 * compare-and-set scheme of a state flow. The version is odd while an updater walks the items
 * array. A writer that arrives during that walk only adds two and returns, and the active updater
 * keeps looping until the version stops changing.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.flow.internal.AbstractSharedFlowSlot

class MutableStateHolder(initial: Any?) : ItemArrayHolder(), MutableValueSource {
    /**
     * Volatile, so the value getter sees the latest write without taking the lock.
     */
    @Volatile
    private var state: Any? = initial
    var version: Int = 0

    /**
     * A null write is stored as SentinelValues.NULL_VALUE, and the getter returns that sentinel
     * rather than null.
     */
    override var value: Any?
        get() = state
        set(value) {
            compareAndSet(null, value ?: SentinelValues.NULL_VALUE)
        }

    /**
     * For example, from version 0, writer A sets it to 1 and walks the items. Writer B then finds
     * 1 odd, sets 3 and returns. A sees 3 ≠ 1, walks again, finds 3 unchanged and sets 4.
     */
    fun compareAndSet(expect: Any?, update: Any?): Boolean {
        var currentItems = items
        var currentVersion: Int
        synchronized(this) {
            val oldState = state
            // A null expect means an unconditional set; otherwise a mismatch fails without
            // changing anything.
            if (expect != null && oldState != expect)
                return false
            // Writing an equal value succeeds without bumping the version.
            if (oldState == update)
                return true
            state = update
            currentVersion = version
            // an odd version means another update is already in progress
            if (currentVersion and 1 != 0) {
                version = currentVersion + 2
                return true
            }
            currentVersion += 1
            version = currentVersion
            currentItems = items
        }
        while (true) {
            // walks the current items; no per-item work is done
            (currentItems as Array<AbstractSharedFlowSlot<*>?>?)?.let { for (item in it) { } }
            synchronized(this) {
                val newVersion = version
                if (newVersion == currentVersion) {
                    version = currentVersion + 1
                    return true
                }
                currentItems = items
                currentVersion = newVersion
            }
        }
    }
}
