/*
 * An immutable width and height, set once by the constructor; any int, zero or negative included,
 * is kept as given.
 */
package unnamed;

/** A video frame size in pixels. */
public final class Resolution {
    private final int width;
    private final int height;

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
