package unnamed;

import com.drew.imaging.jpeg.JpegSegmentType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A map from {@link JpegSegmentType#byteValue} to a list of <code>byte[]</code> containing that segment's data.
 * <p>
 * Where the segment type allows multiple segment of that type to exist, they can all be stored.
 */
public class JpegSegmentMap {
    /**
     * Keys are autoboxed Byte values. Each list keeps the segments of one type in the order added,
     * duplicates included.
     */
    public final HashMap segmentsByType = new HashMap<Byte, List<byte[]>>(10);

    public void addSegment(byte segmentType, byte[] segmentBytes) {
        List segments = getOrCreateSegments(segmentType);
        segments.add(segmentBytes);
    }

    /**
     * Returns the live list held in the map, so adding to it changes the map. The first call for a
     * type stores an empty list even if nothing is ever added.
     */
    public final List getOrCreateSegments(byte segmentType) {
        if (segmentsByType.containsKey(segmentType)) {
            return (List) segmentsByType.get(segmentType);
        }
        List segments = new ArrayList();
        segmentsByType.put(segmentType, segments);
        return segments;
    }

    /**
     * Returns null for a type that was never added or created.
     */
    public final List getSegments(byte segmentType) {
        return (List) segmentsByType.get(segmentType);
    }

    /**
     * Gets all JPEG segments with the given marker type marker, or empty list if none exist.
     *
     * @param segmentType The type of segment to be returned.
     * @return A list of <code>byte[]</code> when segments exist, otherwise empty list.
     */
    public Iterable getSegmentsOrEmpty(byte segmentType) {
        Iterable segments = getSegments(segmentType);
        // The empty fallback is not stored, so reading never adds a key.
        return segments == null ? new ArrayList() : segments;
    }

    /**
     * Gets all JPEG segments with the given marker type marker, or empty list if none exist.
     *
     * @param segmentType The type of segment to be returned.
     * @return A list of <code>byte[]</code> when segments exist, otherwise empty list.
     */
    public Iterable getSegmentsOfType(JpegSegmentType segmentType) {
        return getSegmentsOrEmpty(segmentType.byteValue);
    }
}
