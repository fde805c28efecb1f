package unnamed;

/**
 * Fields are public and mutable, so the getters return whatever was last assigned.
 */
public final class Point2 {
    public int x;
    public int y;

    public Point2(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }
}
