/*
 * Holds a fixed name and ReaderSource; toString prints "name: value" using the value's own
 * toString.
 */
package unnamed;

public class NamedValue {
    public final String name;
    public final ReaderSource value;

    public NamedValue(String name, ReaderSource value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    public ReaderSource getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return this.name + ": " + this.value;
    }
}
