/*
 * A TIFF handler that sends three embedded-data tags to dedicated extractors, each of which writes
 * into the shared Metadata. Every other tag goes to the parent handler.
 */
package unnamed;

import java.io.IOException;
import java.util.Set;

// 对 XMP(700)、Photoshop(34377)、ICC(34675) 标签交给对应的解析器处理
public class TiffVisitor extends TiffHandler {
    public TiffVisitor(Metadata metadata, TagDirectory directory) {
        super(metadata, directory);
    }

    @Override
    public boolean processTag(int tiffHeaderOffset, Set<Integer> processedIfdOffsets, int iFDOffset, RandomReader reader, int tagId, int byteCount) throws IOException {
        // Each case reads byteCount bytes starting at the offset passed as tiffHeaderOffset and
        // hands the same bytes to its extractor in the input form that extractor takes.
        switch (tagId) {
            case 700:
                new XmpExtractor().extract(reader.getBytes(tiffHeaderOffset, byteCount), metadata);
                // These cases return true directly and never call the parent for these three ids.
                return true;
            case 34377:
                // The Photoshop extractor is also given byteCount as a separate length argument.
                new PhotoshopExtractor().extract(new ByteArrayReader(reader.getBytes(tiffHeaderOffset, byteCount)), byteCount, metadata);
                return true;
            case 34675:
                new IccExtractor().extract(new ByteArrayAccessor(reader.getBytes(tiffHeaderOffset, byteCount)), metadata);
                return true;
            default:
                return super.processTag(tiffHeaderOffset, processedIfdOffsets, iFDOffset, reader, tagId, byteCount);
        }
    }
}
