/*
 * Mutable width and height pair; only height has a getter.
 */
package unnamed;

public final class Size {
    public int height;
    public int width;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final int getHeight() {
        return this.height;
    }
}
