/*
 * Mutable pair of integer x and y coordinates, readable through getX and getY.
 */
package unnamed;

public final class StickPosition {
    public int x;
    public int y;

    public StickPosition(int x, int y) {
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
