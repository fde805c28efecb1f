package unnamed

/**
 * Queue backed by a ring buffer whose capacity is a power of two; the buffer doubles
 * in size when it becomes full on insertion.
 */
open class ObjectRingQueue {
    private var elements: Array<Any?> = arrayOfNulls(16)
    private var head = 0
    private var tail = 0

    fun addLast(obj: Any) {
        elements[tail] = obj
        // Masking with size - 1 wraps the index. This is valid only while the size stays a power
        // of two: 16, 32, 64 and so on.
        tail = (tail + 1) and (elements.size - 1)
        // The queue grows as soon as the last slot is filled, so head == tail always means empty.
        if (tail == head) grow()
    }

    private fun grow() {
        val oldElements = elements
        val oldSize = oldElements.size
        val newElements = arrayOfNulls<Any>(oldSize shl 1)
        // Unwraps the buffer. Example: size 16, head 5. Slots 5..15 move to 0..10 and slots 0..4
        // move to 11..15. Tail becomes 16.
        oldElements.copyInto(newElements, 0, head, oldElements.size)
        oldElements.copyInto(newElements, oldElements.size - head, 0, head)
        elements = newElements
        head = 0
        tail = oldSize
    }

    fun isEmpty(): Boolean = head == tail

    fun removeFirst(): Any? {
        val head = head
        if (head == tail) return null
        val element = elements[head]
        elements[head] = null
        this.head = (head + 1) and (elements.size - 1)
        return element as Any
    }
}
