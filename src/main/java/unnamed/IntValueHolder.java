/*
 * Completion handler that only carries a fixed int: getValue returns the constructor argument and
 * release does nothing.
 */
package unnamed;

public final class IntValueHolder implements CompletionHandler {
    public final int value;

    public IntValueHolder(int value) {
        this.value = value;
    }

    @Override
    public void release() {
    }

    @Override
    public int getValue() {
        return this.value;
    }
}
