package unnamed;

import java.util.List;

/**
 * The sweep of an area at one angle: its lines (CaptureSegment), the route points in flight
 * order, the numbers of the first and last line, and the angle.
 */
public class SegmentResult {
    public List coords;
    public List points;
    public int startIndex;
    public int endIndex;
    public double angle;

    public SegmentResult(List coords, List points, int startIndex, int endIndex, double angle) {
        this.coords = coords;
        this.points = points;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.angle = angle;
    }
}
