package unnamed;

import android.graphics.Point;

public interface PointProvider {
    Point getPoint();

    /**
     * A point provider that always returns the point (1000000, 1000000).
     */
    PointProvider INFINITE_POINT = new PointProvider() {
        @Override
        public Point getPoint() {
            // A new Point is made on each call, so callers may change it.
            return new Point(1_000_000, 1_000_000);
        }
    };
}
