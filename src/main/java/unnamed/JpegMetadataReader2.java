/*
 * Reads JPEG metadata with one set of handlers. It first collects every segment type the handlers
 * ask for, then reads only those segments from the stream into a map. Each handler then extracts
 * its segments into one shared Metadata object. readMetadata and readMetadataWith create that
 * object and return it once readSegments finishes, and passing null handlers selects the default
 * list.
 */
package unnamed;

import com.drew.imaging.jpeg.JpegProcessingException;
import com.drew.imaging.jpeg.JpegSegmentType;
import com.drew.metadata.jpeg.a;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * A utility class for extracting all available metadata from digital
 * photographs.
 */
public abstract class JpegMetadataReader2
{

    /**
     * The thirteen default handlers. processSegments calls them in this list order, and each adds
     * to the same Metadata.
     */
    public static final Iterable segmentHandlers = Arrays.asList(
            new FirstSegmentReader(),
            new SecondSegmentReader(),
            new ThirdSegmentReader(),
            new FourthSegmentReader(),
            new FifthSegmentReader(),
            new SixthSegmentReader(),
            new SeventhSegmentReader(),
            new EighthSegmentReader(),
            new NinthSegmentReader(),
            new TenthSegmentReader(),
            new EleventhSegmentReader(),
            new a(),
            new LastSegmentReader()
    );

    public static void readSegments(Metadata metadata, InputStream inputStream, Iterable segmentHandlers) throws JpegProcessingException, IOException {
        if (segmentHandlers == null) {
            segmentHandlers = JpegMetadataReader2.segmentHandlers;
        }

        // Get the list of handled segment types from readers
        Set handledTypes = new HashSet<>();
        // A set stops a type wanted by several handlers from being requested twice. The stream is
        // then wrapped for random access and read for these types before any handler runs.
        for (SegmentHandler reader: (Iterable<SegmentHandler>) segmentHandlers)
            for (JpegSegmentType type : (Iterable<JpegSegmentType>) reader.getSegmentTypes())
                handledTypes.add(type);

        // Process the segments
        JpegSegmentMap segmentMap = SegmentMapFactory.read(new RandomAccessStream(inputStream), handledTypes);
        processSegments(metadata, segmentHandlers, segmentMap);
    }

    public static void processSegments(Metadata metadata, Iterable segmentHandlers, JpegSegmentMap segmentMap) {
        for (SegmentHandler reader : (Iterable<SegmentHandler>) segmentHandlers) {
            for (JpegSegmentType type : (Iterable<JpegSegmentType>) reader.getSegmentTypes()) {
                // A handler that lists several types is called once per type, each time with that
                // type's segments and the type itself.
                reader.extract(segmentMap.getSegments(type), metadata, type);
            }
        }
    }


    public static Metadata readMetadata(InputStream inputStream) throws JpegProcessingException, IOException {
        return readMetadataWith(inputStream, null);
    }


    /**
     * Each call builds a fresh Metadata, so results from separate streams never mix.
     */
    public static Metadata readMetadataWith(InputStream inputStream, Iterable segmentHandlers) throws JpegProcessingException, IOException {
        Metadata metadata = new Metadata();
        readSegments(metadata, inputStream, segmentHandlers);
        return metadata;
    }

}
