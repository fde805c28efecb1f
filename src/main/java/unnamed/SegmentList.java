/*
 * Ordered list of Segment objects with index access and a path-like toString.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SegmentList {
    public List segments;

    public SegmentList() {
        this.segments = new ArrayList(5);
    }

    public void addSegment(Segment segment) {
        this.segments.add(segment);
    }

    public Segment getSegment(int i) {
        return (Segment) this.segments.get(i);
    }

    public int getSegmentCount() {
        return this.segments.size();
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Starts at index 1, so segment 0 is left out. A '/' follows a segment only when the next
        // one's type is 1 or 2; for example, types 0,0,1 give "s1/s2".
        for (int i = 1; i < getSegmentCount(); i++) {
            sb.append(getSegment(i));
            if (i < getSegmentCount() - 1) {
                int m = getSegment(i + 1).getType();
                if (m == 1 || m == 2) {
                    sb.append('/');
                }
            }
        }
        return sb.toString();
    }
}
